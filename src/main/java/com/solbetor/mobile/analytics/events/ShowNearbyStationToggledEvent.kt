/*
 * Analytics event recording the toggle's new state as one Enabled detail, alongside its fixed name
 * and the sources passed up.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ShowNearbyStationToggledEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val enabled: Boolean
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Show_Nearby_Station_Toggled"
    }

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
            // The Boolean is converted to a string, so true gives "true".
            put("Enabled", enabled.toString())
        }
}
