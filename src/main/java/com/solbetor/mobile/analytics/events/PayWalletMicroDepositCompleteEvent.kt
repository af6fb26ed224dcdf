/*
 * Declares the screen name Pay_Wallet_MicroDeposit_Complete and an event name that adds _Opened.
 * Only the event name and both sources go to DetailedAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletMicroDepositCompleteEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "Pay_Wallet_MicroDeposit_Complete"
        const val EVENT_NAME = "Pay_Wallet_MicroDeposit_Complete_Opened"
    }
    
    /**
     * Reports payProgram under the PayProgram key in a map created on each call.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("PayProgram", payProgram)
    }
}
