/*
 * Plain analytics event with no detail map; its fixed name and both sources are handed directly to
 * the base constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayEnrollBankMicroDepositLoginTappedEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Enroll_Bank_MicroDeposit_Login_Tapped"
    }
}
