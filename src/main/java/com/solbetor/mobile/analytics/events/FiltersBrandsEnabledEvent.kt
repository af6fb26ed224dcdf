/*
 * Analytics event for brands being enabled, carrying the brand IDs as one string built by the
 * caller.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FiltersBrandsEnabledEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val brandIDs: String
    ) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Filters_Brands_Enabled"
    }

    /**
     * The string is sent as given under Brand_IDs; no joining or checking happens here.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        this["Brand_IDs"] = brandIDs
    }
}
