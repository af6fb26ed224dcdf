/*
 * Reports an analyzed accident as a detailed analytics event whose three measurements reach the
 * base class only as strings from getDetailsMap.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class TripsAccidentAnalyzedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val maxSpeed: Double,
    val wasPhoneUsed: Boolean,
    val totalEvents: Int
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        const val EVENT_NAME = "Trips_Accident_Analyzed"
    }

    /**
     * Each value goes through toString, so a speed of 42.5, true and 3 become "42.5", "true" and
     * "3" under fixed underscore keys.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("Max_Speed", maxSpeed.toString())
        put("Was_Phone_Used", wasPhoneUsed.toString())
        put("Total_Events", totalEvents.toString())
    }
}
