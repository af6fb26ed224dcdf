/*
 * Analytics event carrying one detail, the section type, alongside the fixed name and sources
 * given to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class SearchSectionCollapsedEvent(analyticsSource: AnalyticsSource,
                                  uiSource: String?,
                                  val sectionType: String) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Search_Section_Collapsed"
    }

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
            // The section type string is stored unchanged under the Section_Type key.
            put("Section_Type", sectionType)
        }
}
