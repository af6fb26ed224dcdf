/*
 * Builds an analytics event for dismissing a drives permission toast, with the permission source
 * and three permission responses as details. The constructor passes the fixed EVENT_NAME,
 * analyticsSource and uiSource to DetailedAnalyticsEvent. getDetailsMap turns the four string
 * fields into detail entries under fixed keys.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class DrivesPermissionToastDismissedEvent(analyticsSource: AnalyticsSource, uiSource: String?,
                                          val drivesPermissionSource: String,
                                          val backgroundLocationPermissionResponse: String,
                                          val batteryOptimizationPermissionResponse: String,
                                          val activityRecognitionPermissionResponse: String)
    : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Drives_Permission_Toast_Dismissed"
    }

    /**
     * Each call builds a new map from the values given at construction, so it always holds these
     * four keys.
     */
    override fun getDetailsMap(): Map<String, String> {
            val map: MutableMap<String, String> = EventDetailsMap()
            map["Drives_Permission_Source"] = drivesPermissionSource
            map["Background_Location_Permission_Response"] = backgroundLocationPermissionResponse
            map["Battery_Optimization_Permission_Response"] = batteryOptimizationPermissionResponse
            map["Activity_Recognition_Permission_Response"] = activityRecognitionPermissionResponse
            return map
        }
}
