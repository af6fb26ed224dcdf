/*
 * Describes one analytics event that records three venue strings as details, beside the constant
 * name and sources given to the base class. getDetailsMap turns the constructor values into that
 * detail map.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class GeofenceExitedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val venueID: String,
    val venueDescription: String,
    val geofenceConfidence: String
) :
    DetailedAnalyticsEvent(
        EVENT_NAME,
        analyticsSource,
        uiSource
    ) {
    /**
     * Each call builds a new map with the same three keys used by the entered event, so both can
     * be matched up.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
        put("Venue_ID", venueID)
        put("Venue_Description", venueDescription)
        put("GeofenceConfidence", geofenceConfidence)
    }

    companion object {
        const val EVENT_NAME = "Geofence_Exited"
    }
}
