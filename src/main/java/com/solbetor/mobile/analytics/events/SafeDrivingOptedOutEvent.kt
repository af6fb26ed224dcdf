/*
 * Analytics event passing EVENT_NAME and both sources to DetailedAnalyticsEvent, reporting the
 * caller's safeDrivingUserType as its single detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class SafeDrivingOptedOutEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val safeDrivingUserType: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            // Already a string, so it reaches put with no conversion or check.
            put("Safe_Driving_User_Type", safeDrivingUserType)
        }
    }

    companion object {
        const val EVENT_NAME = "Safe_Driving_Opted_Out_Opened"
        const val SCREEN_NAME = "Safe_Driving_Opted_Out"
    }
}
