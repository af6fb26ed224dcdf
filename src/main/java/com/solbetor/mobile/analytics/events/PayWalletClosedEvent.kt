/*
 * Builds a single-detail analytics event. The constructor forwards EVENT_NAME, the analytics
 * source and the nullable UI source to DetailedAnalyticsEvent, and getDetailsMap reports
 * payProgram under the key "PayProgram".
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletClosedEvent(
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
        const val EVENT_NAME = "Pay_Wallet_Closed_Opened"
        const val SCREEN_NAME = "Pay_Wallet_Closed"
    }
}
