/*
 * Builds the Pay_Wallet_MicroDeposit_Existing_Opened event on DetailedAnalyticsEvent and reports
 * two details: the pay program and the premium flag.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletMicroDepositExistingEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String,
    val isPremiumMember: Boolean
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "Pay_Wallet_MicroDeposit_Existing"
        const val EVENT_NAME = "Pay_Wallet_MicroDeposit_Existing_Opened"
    }
    
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("PayProgram", payProgram)
        // Turns the Boolean into text for the string map, so true gives "true" and false gives
        // "false".
        put("IsPremiumMember", isPremiumMember.toString())
    }
}
