/*
 * Pay_Wallet_Join_Tapped event with no details: it extends BaseAnalyticsEvent rather than
 * DetailedAnalyticsEvent and takes no payProgram.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayWalletJoinTappedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Wallet_Join_Tapped"
    }
}
