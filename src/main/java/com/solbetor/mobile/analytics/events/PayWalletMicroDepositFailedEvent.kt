/*
 * Pay_Wallet_MicroDeposit_Failed_Opened event: it passes the fixed name and both sources to
 * DetailedAnalyticsEvent and stores payProgram.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletMicroDepositFailedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "Pay_Wallet_MicroDeposit_Failed"
        const val EVENT_NAME = "Pay_Wallet_MicroDeposit_Failed_Opened"
    }
    
    /**
     * Returns a map with one pair, PayProgram to payProgram, created anew on every call.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("PayProgram", payProgram)
    }
}
