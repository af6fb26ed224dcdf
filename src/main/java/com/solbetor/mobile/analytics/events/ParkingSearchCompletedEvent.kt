/*
 * Detailed analytics event for a finished parking search, carrying a result string beside the
 * name, source and nullable UI source it hands to its base.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ParkingSearchCompletedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val parkingSearchResult: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Parking_Search_Completed"
    }

    /**
     * Each call returns a new EventDetailsMap with one entry, the result string under the key
     * "Parking_Search_Result".
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Parking_Search_Result", parkingSearchResult)
        }
    }
}
