/*
 * Records the user's answer to the battery optimization permission prompt as a detailed analytics
 * event. The caller passes the response and the source that drove the prompt as ready-made
 * strings, and both are copied into the details unchanged.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class BatteryOptimizationPermissionPromptEvent(analyticsSource: AnalyticsSource,
                                               uiSource: String?,
                                               val batteryOptimizationPermissionResponse: String,
                                               val drivesPermissionSource: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Battery_Optimization_Permission_Prompt"
    }

    /**
     * Both details are stored as given, and nothing here maps or checks the response text.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Battery_Optimization_Permission_Response", batteryOptimizationPermissionResponse)
            put("Drives_Permission_Source", drivesPermissionSource)
        }
    }
}
