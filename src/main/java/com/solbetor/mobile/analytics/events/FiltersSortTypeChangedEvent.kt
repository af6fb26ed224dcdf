/*
 * Defines an analytics event for a changed sort type, adding the chosen type as a detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FiltersSortTypeChangedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val sortType: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Filters_Sort_Type_Changed"
    }

    /**
     * The sort type text is put unchanged under the "Sort_Type" key, so callers decide its exact
     * wording.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply { put("Sort_Type", sortType) }
    }
}
