/*
 * Describes an event for an emergency card shown on station details, reporting the station ID and
 * a state string.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class StationDetailsEmergencyCardDisplayedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val stationID: Int,
    val state: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object { const val EVENT_NAME = "Station_Details_Emergency_Card_Displayed" }

    /**
     * The station ID becomes its decimal text, and the state is put as given, so the caller
     * chooses its wording.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Station_ID", stationID.toString())
            put("State", state)
        }
    }
}
