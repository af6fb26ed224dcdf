/*
 * Analytics event for opening car recall details; it only forwards a fixed name and both sources
 * to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class CarRecallDetailsEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        internal const val EVENT_NAME = "Car_Recall_Details_Opened"
        /**
         * Same stem as EVENT_NAME, without the _Opened suffix.
         */
        internal const val SCREEN_NAME = "Car_Recall_Details"
    }
}
