/*
 * Analytics event that forwards its name and sources to DetailedAnalyticsEvent and reports the
 * supplied search type as its single detail property.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class DisabledFollowingEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val searchType: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {

        const val EVENT_NAME = "Disabled_Following"
    }

    /**
     * Each call builds a new map with one Search_Type entry; the value is copied verbatim, so its
     * wording is decided by the caller.
     */
    override fun getDetailsMap(): Map<String, String> {
        val properties = EventDetailsMap<String, String>()
        properties["Search_Type"] = searchType
        return properties
    }
}
