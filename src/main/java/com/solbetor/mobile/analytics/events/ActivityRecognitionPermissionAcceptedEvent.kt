/*
 * Analytics event named "Activity_Recognition_Permission_Accepted". It keeps its name and sources
 * in DetailedAnalyticsEvent and adds one detail, the permission source string.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ActivityRecognitionPermissionAcceptedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val drivesPermissionSource: String
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        const val EVENT_NAME = "Activity_Recognition_Permission_Accepted"
    }

    /**
     * Each call builds a new map with the single key "Drives_Permission_Source", so callers get no
     * map shared between calls.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Drives_Permission_Source", drivesPermissionSource)
        }
    }
}
