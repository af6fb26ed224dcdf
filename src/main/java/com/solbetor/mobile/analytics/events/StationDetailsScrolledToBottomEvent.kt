/*
 * Describes the event for scrolling station details to the bottom, reporting only the station ID.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class StationDetailsScrolledToBottomEvent(
    analyticsSource: AnalyticsSource, uiSource: String?, val stationID: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object { const val EVENT_NAME = "Station_Details_Scrolled_To_Bottom" }
    /**
     * The integer ID is reported as decimal text, so 105 becomes "105".
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Station_ID", stationID.toString())
        }
    }
}
