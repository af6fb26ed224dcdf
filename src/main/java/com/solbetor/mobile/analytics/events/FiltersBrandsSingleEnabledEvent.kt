/*
 * Analytics event for one brand being switched on, reporting just the brand ID.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FiltersBrandsSingleEnabledEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val brandID: Int
    ) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Filters_Brands_Single_Enabled"
    }

    /**
     * Shares the Brand_ID key with the disabled event; the event name is what separates the two.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        this["Brand_ID"] = brandID.toString()
    }
}
