/*
 * Describes the station-edit-opened event, which exposes a screen name and reports the station ID
 * as its only detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class StationEditEvent(analyticsSource: AnalyticsSource, uiSource: String?, val stationID: Int) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val SCREEN_NAME = "Station_Edit"
        const val EVENT_NAME = "Station_Edit_Opened"
    }

    /**
     * The integer ID is converted to decimal text before being put, so 3 becomes "3".
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Station_ID", stationID.toString())
        }
    }
}
