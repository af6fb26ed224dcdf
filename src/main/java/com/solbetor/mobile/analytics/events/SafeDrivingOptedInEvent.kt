/*
 * Analytics event passing EVENT_NAME and both sources to DetailedAnalyticsEvent, with the caller's
 * safeDrivingUserType as its one detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class SafeDrivingOptedInEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val safeDrivingUserType: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            // Passed to put as is, with no toString conversion, since it is already a string.
            put("Safe_Driving_User_Type", safeDrivingUserType)
        }
    }

    companion object {
        const val EVENT_NAME = "Safe_Driving_Opted_In_Opened"
        const val SCREEN_NAME = "Safe_Driving_Opted_In"
    }
}
