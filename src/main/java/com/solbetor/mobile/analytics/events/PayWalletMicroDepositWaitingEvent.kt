/*
 * Pay_Wallet_MicroDeposit_Waiting_Opened analytics event on DetailedAnalyticsEvent, with
 * payProgram as its only reported detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletMicroDepositWaitingEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        /**
         * Same stem as EVENT_NAME without the _Opened suffix. It is not passed to the base class.
         */
        const val SCREEN_NAME = "Pay_Wallet_MicroDeposit_Waiting"
        const val EVENT_NAME = "Pay_Wallet_MicroDeposit_Waiting_Opened"
    }

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("PayProgram", payProgram)
    }
}
