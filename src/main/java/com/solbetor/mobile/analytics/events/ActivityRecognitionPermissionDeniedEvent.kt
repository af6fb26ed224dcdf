/*
 * Analytics event named "Activity_Recognition_Permission_Denied", the counterpart of the accepted
 * event. It passes name and sources to DetailedAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ActivityRecognitionPermissionDeniedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val drivesPermissionSource: String
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        const val EVENT_NAME = "Activity_Recognition_Permission_Denied"
    }

    /**
     * Each call uses the same detail key as the accepted event, "Drives_Permission_Source", with
     * the value as given.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Drives_Permission_Source", drivesPermissionSource)
        }
    }
}
