/*
 * Records the opening of a station's hours screen as a detailed analytics event tied to one
 * station ID. SCREEN_NAME is the event name without the "_Opened" suffix.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class StationHoursEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val stationID: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Station_Hours_Opened"
        const val SCREEN_NAME = "Station_Hours"
    }

    /**
     * Only the station ID is reported, as decimal text; station 7 becomes "7" under Station_ID.
     */
    override fun getDetailsMap(): Map<String, String> {
        val detailsMap = EventDetailsMap<String, String>()
        detailsMap["Station_ID"] = stationID.toString()

        return detailsMap
    }
}
