/*
 * Analytics event for opening the VIN scan screen; it passes its fixed name and both sources
 * straight to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class CarVINScanEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        internal const val EVENT_NAME = "Car_VIN_Scan_Opened"
        /**
         * Equals EVENT_NAME with _Opened dropped.
         */
        internal const val SCREEN_NAME = "Car_VIN_Scan"
    }
}
