/*
 * Reports a detected accident as a detailed analytics event carrying one confidence detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class TripsAccidentDetectedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val confidence: String
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        const val EVENT_NAME = "Trips_Accident_Detected"
    }

    /**
     * The confidence string is stored as given, with no parsing or validation, under the key
     * Confidence.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("Confidence", confidence)
    }
}
