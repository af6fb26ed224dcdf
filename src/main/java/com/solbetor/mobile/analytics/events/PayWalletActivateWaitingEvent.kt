/*
 * Analytics event whose constructor forwards the constant EVENT_NAME, the analytics source and a
 * nullable UI source to DetailedAnalyticsEvent. Its getDetailsMap returns a new map that holds
 * only the pay program.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletActivateWaitingEvent(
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
        const val EVENT_NAME = "Pay_Wallet_Activate_Waiting_Opened"
        const val SCREEN_NAME = "Pay_Wallet_Activate_Waiting"
    }
}
