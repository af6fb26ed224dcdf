/*
 * Defines the event for the manage-account screen opening; it forwards EVENT_NAME and both sources
 * to DetailedAnalyticsEvent and reports payProgram under the PayProgram key in a map built on
 * every call.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayManageAccountEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?,
        val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("PayProgram", payProgram)
        }
    }

    companion object {
        const val EVENT_NAME = "Pay_Manage_Account_Opened"
        const val SCREEN_NAME = "Pay_Manage_Account"
    }
}
