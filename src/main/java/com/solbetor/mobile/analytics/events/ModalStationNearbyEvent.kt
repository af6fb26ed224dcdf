/*
 * Records the nearby-station modal being opened, carrying the station's numeric ID as its only
 * detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ModalStationNearbyEvent(analyticsSource: AnalyticsSource, uiSource: String?, val stationID: Int) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        // The Int is stored as decimal text, so a station ID of 42 becomes "42" and a negative ID
        // keeps its minus sign.
        map["Station_ID"] = stationID.toString()
        return map
    }

    companion object {

        const val SCREEN_NAME = "Modal_Station_Nearby"

        const val EVENT_NAME = "Modal_Station_Nearby_Opened"
    }
}
