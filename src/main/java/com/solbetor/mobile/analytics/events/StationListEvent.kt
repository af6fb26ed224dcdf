/*
 * Records the opening of the station list as a detailed analytics event that describes the search
 * type, whether filters were applied and the sort type. SCREEN_NAME is the event name without
 * "_Opened".
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class StationListEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val searchType: String,
    val filtersApplied: Boolean,
    val sortType: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Station_List_Opened"
        const val SCREEN_NAME = "Station_List"
    }

    /**
     * filtersApplied is written as "true" or "false". searchType and sortType are passed through
     * unchanged, so their wording comes from the caller.
     */
    override fun getDetailsMap(): Map<String, String> {
        val detailsMap = EventDetailsMap<String, String>()
        detailsMap["Search_Type"] = searchType
        detailsMap["Filters_Applied"] = filtersApplied.toString()
        detailsMap["Sort_Type"] = sortType

        return detailsMap
    }
}
