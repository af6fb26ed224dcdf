/*
 * Builds a DetailedAnalyticsEvent named Pay_Wallet_Existing_Join_Complete_Opened and passes
 * analyticsSource and uiSource unchanged to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletExistingJoinCompleteOpenedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Wallet_Existing_Join_Complete_Opened"
    }

    /**
     * Creates a new EventDetailsMap on each call, with one entry: PayProgram mapped to payProgram.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("PayProgram", payProgram)
    }
}
