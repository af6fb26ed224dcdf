/*
 * Analytics event for one brand being switched off, with the brand ID as its only detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FiltersBrandsSingleDisabledEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val brandID: Int
    ) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Filters_Brands_Single_Disabled"
    }

    /**
     * The Int ID is converted to a decimal string, so brand 42 is reported as "42".
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        this["Brand_ID"] = brandID.toString()
    }
}
