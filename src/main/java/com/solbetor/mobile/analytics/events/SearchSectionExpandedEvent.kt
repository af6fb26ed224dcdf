/*
 * Analytics event that records which section type was expanded, as one detail next to the fixed
 * name and sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class SearchSectionExpandedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val sectionType: String) :
    DetailedAnalyticsEvent(
        EVENT_NAME,
        analyticsSource,
        uiSource
    ) {

    companion object {
        const val EVENT_NAME = "Search_Section_Expanded"
    }

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
            // Uses the same Section_Type key as SearchSectionCollapsedEvent, and the value goes in
            // unchanged.
            put("Section_Type", sectionType)
        }
}
