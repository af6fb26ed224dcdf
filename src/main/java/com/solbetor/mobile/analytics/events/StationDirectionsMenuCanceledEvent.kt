/*
 * Describes the event for cancelling the station directions menu, with the station ID as its one
 * detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class StationDirectionsMenuCanceledEvent(
    analyticsSource: AnalyticsSource, uiSource: String?, val stationID: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object { const val EVENT_NAME = "Station_Directions_Menu_Canceled" }
    /**
     * Uses the same Station_ID key and decimal text as the menu-opened event, and only the event
     * name differs.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Station_ID", stationID.toString())
        }
    }
}
