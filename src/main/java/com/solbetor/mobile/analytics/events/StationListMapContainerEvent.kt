/*
 * Records the opening of the station list's map container as a detailed analytics event that uses
 * the same three details as StationListEvent. SCREEN_NAME drops the "_Opened" suffix.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class StationListMapContainerEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val searchType: String,
    val filtersApplied: Boolean,
    val sortType: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Station_List_Map_Container_Opened"
        const val SCREEN_NAME = "Station_List_Map_Container"
    }

    /**
     * The keys and formatting are identical to StationListEvent; only the event name differs. For
     * example, filtersApplied = false reports "false" under Filters_Applied.
     */
    override fun getDetailsMap(): Map<String, String> {
        val detailsMap = EventDetailsMap<String, String>()
        detailsMap["Search_Type"] = searchType
        detailsMap["Filters_Applied"] = filtersApplied.toString()
        detailsMap["Sort_Type"] = sortType

        return detailsMap
    }
}
