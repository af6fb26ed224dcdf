/*
 * Defines the analytics event for opening the trip list, passing its fixed name and both sources
 * to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class TripListEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Trip_List_Opened"
        /**
         * This constructor does not pass the screen name to the base class; it is only exposed as
         * a constant.
         */
        const val SCREEN_NAME = "Trip_List"
    }
}
