/*
 * Builds the form of the permission toast dismissal event that has no battery optimization
 * response, sent under its own EVENT_NAME ending in _IOS. getDetailsMap reports the source and two
 * responses under the same keys the other form uses.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class DrivesPermissionToastDismissedIOSEvent(analyticsSource: AnalyticsSource, uiSource: String?,
                                             val drivesPermissionSource: String,
                                             val backgroundLocationPermissionResponse: String,
                                             val activityRecognitionPermissionResponse: String)
    : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Drives_Permission_Toast_Dismissed_IOS"
    }

    /**
     * Fills three keys; Battery_Optimization_Permission_Response is never set here.
     */
    override fun getDetailsMap(): Map<String, String> {
            val map: MutableMap<String, String> = EventDetailsMap()
            map["Drives_Permission_Source"] = drivesPermissionSource
            map["Background_Location_Permission_Response"] = backgroundLocationPermissionResponse
            map["Activity_Recognition_Permission_Response"] = activityRecognitionPermissionResponse
            return map
        }
}
