/*
 * Analytics event that gives its name and sources to DetailedAnalyticsEvent and exposes the chosen
 * distance unit type as one string detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class DistanceUnitChangedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val distanceUnitType: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Each call builds a new map with one Distance_Unit_Type entry; the caller's string is passed
     * unchanged, with no check against a set of units.
     */
    override fun getDetailsMap(): Map<String, String> {
        val properties = EventDetailsMap<String, String>()
        properties["Distance_Unit_Type"] = distanceUnitType
        return properties
    }

    companion object {
        const val EVENT_NAME = "Distance_Unit_Changed"
    }
}
