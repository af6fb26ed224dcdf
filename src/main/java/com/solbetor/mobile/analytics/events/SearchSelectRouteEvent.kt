/*
 * Analytics event without details that passes only EVENT_NAME, not SCREEN_NAME, to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class SearchSelectRouteEvent(analyticsSource: AnalyticsSource,
                             uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Search_Select_Route_Opened"
        /**
         * This is the event name without its _Opened suffix.
         */
        const val SCREEN_NAME = "Search_Select_Route"
    }
}
