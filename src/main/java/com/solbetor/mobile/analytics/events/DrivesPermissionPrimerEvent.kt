/*
 * Records the opening of the drives permission primer as a detailed analytics event. Its only
 * property is the permission source, which getDetailsMap puts into a new map.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class DrivesPermissionPrimerEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val drivesPermissionSource: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Drives_Permission_Primer_Opened"
        /**
         * This screen label differs from EVENT_NAME, which is this text with _Opened added,
         * although the two are defined separately.
         */
        const val SCREEN_NAME = "Drives_Permission_Primer"
    }

    override fun getDetailsMap(): Map<String, String> {
            val properties = EventDetailsMap<String, String>()
            properties["Drives_Permission_Source"] = drivesPermissionSource

            return properties
        }
}
