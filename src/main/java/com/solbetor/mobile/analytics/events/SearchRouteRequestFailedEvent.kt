/*
 * Analytics event without details, built from its fixed name and the caller's analytics source and
 * nullable UI source.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class SearchRouteRequestFailedEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Search_Route_Request_Failed"
    }
}
