/*
 * Records a station impression as a detailed analytics event whose details are supplied entirely
 * by the caller as a string map.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class StationImpressionEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val keyValuePairs: Map<String, String>
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Station_Impression"
    }

    /**
     * No fixed keys are added here, so the reported details are exactly the caller's pairs and the
     * caller controls every key name.
     */
    override fun getDetailsMap(): Map<String, String> {
        val detailsMap = EventDetailsMap<String, String>()
        detailsMap.putAll(keyValuePairs)

        return detailsMap
    }
}
