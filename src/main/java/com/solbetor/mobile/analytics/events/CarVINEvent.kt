/*
 * Analytics event for opening the car VIN screen; nothing beyond the fixed name and the two
 * sources reaches BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class CarVINEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        internal const val EVENT_NAME = "Car_VIN_Opened"
        internal const val SCREEN_NAME = "Car_VIN"
    }
}
