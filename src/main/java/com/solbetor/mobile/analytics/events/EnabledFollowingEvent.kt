/*
 * Builds an event for enabling following, with the search type as its one detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class EnabledFollowingEvent(analyticsSource: AnalyticsSource, uiSource: String?, val searchType: String) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Enabled_Following"
    }

    /**
     * Returns a new one-entry map keyed Search_Type holding the value given at construction.
     */
    override fun getDetailsMap(): Map<String, String> {
            val map: MutableMap<String, String> = EventDetailsMap()
            map["Search_Type"] = searchType
            return map
        }
}
