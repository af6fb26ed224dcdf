/*
 * Describes one analytics event carrying a single detail, the mapType string, stored under the key
 * "Type".
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class GetDirectionsChangedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val mapType: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Each call builds a new one-entry map; mapType is non-null, so the value is always present.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
        put("Type", mapType)
    }

    companion object {
        const val EVENT_NAME = "Get_Directions_Changed"
    }
}
