/*
 * Builds the Pay_Wallet_MicroDeposit_Entry_Opened event on DetailedAnalyticsEvent from the
 * caller's analytics source, nullable UI source and pay program.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletMicroDepositEntryEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        /**
         * Shares its stem with EVENT_NAME, which only adds _Opened.
         */
        const val SCREEN_NAME = "Pay_Wallet_MicroDeposit_Entry"
        const val EVENT_NAME = "Pay_Wallet_MicroDeposit_Entry_Opened"
    }
    
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("PayProgram", payProgram)
    }
}
