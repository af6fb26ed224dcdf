/*
 * Analytics event that passes its name and sources to DetailedAnalyticsEvent and reports two
 * caller-supplied strings: the background location permission response and the drives permission
 * source.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class DrivesLocationPermissionStatusEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val backgroundLocationPermissionResponse: String,
    val drivesPermissionSource: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Each call builds a new map with exactly two entries, keyed as below, and both values are
     * passed through unchanged from the constructor.
     */
    override fun getDetailsMap(): Map<String, String> {
        val properties = EventDetailsMap<String, String>()
        properties["Background_Location_Permission_Response"] = backgroundLocationPermissionResponse
        properties["Drives_Permission_Source"] = drivesPermissionSource
        return properties
    }

    companion object {
        const val EVENT_NAME = "Drives_Location_Permission_Status"
    }
}
