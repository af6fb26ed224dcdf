/*
 * Records the map being opened, together with three details built by getDetailsMap: the search
 * type, whether filters were on, and the sort type.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class MapEvent(analyticsSource: AnalyticsSource, uiSource: String?, val searchType: String, val filtersApplied: Boolean, val sortType: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        map["Search_Type"] = searchType
        // The Boolean is turned into text, so true is stored as "true" and false as "false".
        map["Filters_Applied"] = filtersApplied.toString()
        map["Sort_Type"] = sortType
        return map
    }

    companion object {

        /**
         * EVENT_NAME is this screen name with the suffix _Opened added.
         */
        const val SCREEN_NAME = "Map"

        const val EVENT_NAME = "Map_Opened"
    }
}
