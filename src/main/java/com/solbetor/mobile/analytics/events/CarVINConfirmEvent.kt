/*
 * Analytics event for opening the VIN confirmation screen; it forwards a fixed name and both
 * sources to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class CarVINConfirmEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        internal const val EVENT_NAME = "Car_VIN_Confirm_Opened"
        /**
         * EVENT_NAME without its _Opened suffix.
         */
        internal const val SCREEN_NAME = "Car_VIN_Confirm"
    }
}
