/*
 * Event class for Pay_Wallet_MicroDeposit_Opened, built on DetailedAnalyticsEvent, which also
 * exposes the matching SCREEN_NAME constant without the _Opened suffix.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletMicroDepositEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "Pay_Wallet_MicroDeposit"
        const val EVENT_NAME = "Pay_Wallet_MicroDeposit_Opened"
    }
    
    /**
     * Creates a new EventDetailsMap on each call, filled with PayProgram from the constructor.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("PayProgram", payProgram)
    }
}
