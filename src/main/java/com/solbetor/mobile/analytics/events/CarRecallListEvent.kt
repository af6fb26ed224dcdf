/*
 * Analytics event for opening the car recall list; it forwards its fixed name and both sources to
 * BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class CarRecallListEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        internal const val EVENT_NAME = "Car_Recall_List_Opened"
        /**
         * Matches EVENT_NAME without the trailing _Opened.
         */
        internal const val SCREEN_NAME = "Car_Recall_List"
    }
}
