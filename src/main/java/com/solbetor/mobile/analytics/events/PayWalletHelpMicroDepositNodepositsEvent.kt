/*
 * Reports the Pay_Wallet_Help_MicroDeposit_Nodeposits event through DetailedAnalyticsEvent, with
 * payProgram as its only detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletHelpMicroDepositNodepositsEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        /**
         * This string is passed to the base constructor as the event name, so any edit renames the
         * event.
         */
        const val EVENT_NAME = "Pay_Wallet_Help_MicroDeposit_Nodeposits"
    }
    
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("PayProgram", payProgram)
    }
}
