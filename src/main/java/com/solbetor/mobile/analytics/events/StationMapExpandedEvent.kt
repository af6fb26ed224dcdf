/*
 * Records a station map being expanded as a detailed analytics event whose single detail is the
 * station ID.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class StationMapExpandedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val stationID: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Station_Map_Expanded"
    }

    /**
     * The ID is sent as decimal text under Station_ID, matching the contracted-map event, so
     * station 12 reports "12".
     */
    override fun getDetailsMap(): Map<String, String> {
        val detailsMap = EventDetailsMap<String, String>()
        detailsMap["Station_ID"] = stationID.toString()

        return detailsMap
    }
}
