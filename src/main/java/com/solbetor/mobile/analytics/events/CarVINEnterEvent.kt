/*
 * Analytics event for opening the VIN entry screen; it passes only its fixed name and both sources
 * to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class CarVINEnterEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        internal const val EVENT_NAME = "Car_VIN_Enter_Opened"
        /**
         * Same text as EVENT_NAME, minus _Opened.
         */
        internal const val SCREEN_NAME = "Car_VIN_Enter"
    }
}
