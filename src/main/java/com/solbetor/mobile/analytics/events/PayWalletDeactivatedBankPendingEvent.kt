/*
 * Produces analytics data for one event. EVENT_NAME goes up to DetailedAnalyticsEvent together
 * with the two sources, and the detail map carries only the pay program.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletDeactivatedBankPendingEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(
    EVENT_NAME,
    analyticsSource,
    uiSource
) {
    override fun getDetailsMap(): MutableMap<String, String?>? {
        val map = EventDetailsMap<String, String?>()
        map["PayProgram"] = payProgram
        return map
    }

    companion object {
        /**
         * SCREEN_NAME is EVENT_NAME without the "_Opened" suffix.
         */
        const val EVENT_NAME = "Pay_Wallet_Deactivated_Bank_Pending_Opened"
        const val SCREEN_NAME = "Pay_Wallet_Deactivated_Bank_Pending"
    }
}
