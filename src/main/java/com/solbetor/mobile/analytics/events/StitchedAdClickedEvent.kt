/*
 * Reports a stitched-ad click as a detailed event whose details carry the station ID plus any
 * key/value pairs the caller supplies.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * When a user clicks on a stitched ad
 */
class StitchedAdClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val stationID: Int, val keyValuePairs: Map<String, String>)
    : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Stitched_Ad_Clicked"
    }

    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String,String>().apply {
            // The Int is stored as text, so a stationID of 12 becomes "12".
            put("Station_ID", stationID.toString())
            // Added after Station_ID, so the caller's pairs are written last, including any key
            // that is also named Station_ID.
            putAll(keyValuePairs)
        }
    }

}
