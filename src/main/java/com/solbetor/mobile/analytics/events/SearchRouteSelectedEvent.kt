/*
 * Analytics event that adds two route-choice details, built by getDetailsMap, on top of the name
 * and sources passed to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class SearchRouteSelectedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val isDefaultRoute: Boolean,
    val numberOfRoutes: Int
) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Search_Route_Selected"
    }

    /**
     * Both values go in as strings, so a default route among 3 routes becomes "true" and "3".
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
            put("Is_Default_Route", isDefaultRoute.toString())
            put("Number_Of_Routes", numberOfRoutes.toString())
        }
}
