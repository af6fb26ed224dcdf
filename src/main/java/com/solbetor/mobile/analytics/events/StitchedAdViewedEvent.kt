/*
 * Reports a stitched-ad view as a detailed event whose details pair the station ID with any
 * key/value pairs the caller supplies.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * When a user views a stitched ad
 */
class StitchedAdViewedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val stationID: Int, val keyValuePairs: Map<String, String>)
    : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Stitched_Ad_Viewed"
    }

    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String,String>().apply {
            // The Int is stored as text, so a stationID of 7 becomes "7".
            put("Station_ID", stationID.toString())
            // Added after Station_ID, so the caller's pairs are written last, including any pair
            // whose key is also Station_ID.
            putAll(keyValuePairs)
        }
    }

}
