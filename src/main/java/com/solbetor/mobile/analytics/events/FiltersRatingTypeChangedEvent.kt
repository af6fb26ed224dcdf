/*
 * Analytics event for a change of the minimum rating filter, sending the minimum as a string
 * detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FiltersRatingTypeChangedEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?,
        val minRating: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Filters_Rating_Type_Changed"
    }

    /**
     * The rating already arrives as a string, so it goes into the map as given, with no number
     * formatting.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        this["Min_Rating"] = minRating
    }
}
