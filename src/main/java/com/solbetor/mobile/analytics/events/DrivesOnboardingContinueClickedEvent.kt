/*
 * Describes the onboarding continue click as a detailed analytics event with four string
 * properties. The constructor passes EVENT_NAME, the analytics source and the nullable UI source
 * to DetailedAnalyticsEvent, while getDetailsMap rebuilds the property map from the stored strings
 * on each call.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class DrivesOnboardingContinueClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val drivesPermissionSource: String,
    val backgroundLocationPermissionResponse: String,
    val batteryOptimizationPermissionResponse: String,
    val activityRecognitionPermissionResponse: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Drives_Onboarding_Continue_Clicked"
    }

    override fun getDetailsMap(): Map<String, String> {
            // A new map is built on every call, and each fixed key gets its stored value
            // unchanged, with no check on the value.
            val properties = EventDetailsMap<String, String>()
            properties["Drives_Permission_Source"] = drivesPermissionSource
            properties["Background_Location_Permission_Response"] = backgroundLocationPermissionResponse
            properties["Battery_Optimization_Permission_Response"] = batteryOptimizationPermissionResponse
            properties["Activity_Recognition_Permission_Response"] = activityRecognitionPermissionResponse

            return properties
        }
}
