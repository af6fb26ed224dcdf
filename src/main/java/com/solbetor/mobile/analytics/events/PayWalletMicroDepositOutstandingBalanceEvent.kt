/*
 * Defines the Pay_Wallet_MicroDeposit_Outstanding_Balance_Opened event, built through
 * DetailedAnalyticsEvent from a source, an optional UI source and a pay program.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletMicroDepositOutstandingBalanceEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        /**
         * Screen constant. The event name is this value plus _Opened.
         */
        const val SCREEN_NAME = "Pay_Wallet_MicroDeposit_Outstanding_Balance"
        const val EVENT_NAME = "Pay_Wallet_MicroDeposit_Outstanding_Balance_Opened"
    }

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("PayProgram", payProgram)
    }
}
