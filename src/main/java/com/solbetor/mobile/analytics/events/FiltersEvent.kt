/*
 * Analytics event for opening the filters screen, carrying the search type as its one detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FiltersEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?,
        val searchType: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Filters_Opened"
        /**
         * A screen label kept next to the event name; nothing in this class reads it.
         */
        const val SCREEN_NAME = "Filters"
    }

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        this["Search_Type"] = searchType
    }
}
