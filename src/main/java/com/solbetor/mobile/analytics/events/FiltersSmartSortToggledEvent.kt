/*
 * Defines an analytics event for turning smart sort on or off, adding that choice as a detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FiltersSmartSortToggledEvent(analyticsSource: AnalyticsSource, uiSource: String?, val enabled: Boolean) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Filters_Smart_Sort_Toggled"
    }

    /**
     * Stores the flag as the text "true" or "false" under the "Enabled" key, because the details
     * map holds only strings.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply { put("Enabled", enabled.toString()) }
    }
}
