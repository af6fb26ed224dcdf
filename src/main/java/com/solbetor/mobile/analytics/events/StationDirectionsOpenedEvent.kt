/*
 * Describes the station-directions-opened event, with the station ID, map type and search type as
 * details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class StationDirectionsOpenedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val stationID: Int,
    val mapType: String,
    val searchType: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Station_Directions_Opened"
    }

    /**
     * The mapType value is reported under the key Type, not Map_Type, while searchType keeps its
     * own name as Search_Type.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Station_ID", stationID.toString())
            put("Type", mapType)
            put("Search_Type", searchType)
        }
    }
}
