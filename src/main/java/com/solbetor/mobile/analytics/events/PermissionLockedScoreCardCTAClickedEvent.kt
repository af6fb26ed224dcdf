/*
 * Describes the click on the call-to-action of the permission-locked score card, reporting three
 * permission responses as details. The values are strings that callers supply, and the map stores
 * them unchanged.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PermissionLockedScoreCardCTAClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val backgroundLocationPermissionResponse: String,
    val batteryOptimizationPermissionResponse: String,
    val activityRecognitionPermissionResponse: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Builds a new map with three keys, one for each permission response: background location,
     * battery optimization and activity recognition. The key order matches the constructor
     * parameters, and the values pass through as they are given.
     */
    override fun getDetailsMap(): Map<String, String> {
            val map = EventDetailsMap()
            map["Background_Location_Permission_Response"] = backgroundLocationPermissionResponse
            map["Battery_Optimization_Permission_Response"] = batteryOptimizationPermissionResponse
            map["Activity_Recognition_Permission_Response"] = activityRecognitionPermissionResponse
            return map
        }

    companion object {
        const val EVENT_NAME = "Permission_Locked_ScoreCard_CTA_Clicked"
    }
}
