/*
 * Describes the event for opening the station directions menu, reporting the station ID.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class StationDirectionsMenuOpenedEvent(
    analyticsSource: AnalyticsSource, uiSource: String?, val stationID: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object { const val EVENT_NAME = "Station_Directions_Menu_Opened" }
    /**
     * Station ID 12 is reported as "12", and no other detail is added.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Station_ID", stationID.toString())
        }
    }
}
