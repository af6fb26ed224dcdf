/*
 * Analytics event for opening the country screen; it forwards a fixed name and both sources to
 * BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class CountryEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        internal const val EVENT_NAME = "Country_Opened"
        /**
         * EVENT_NAME with _Opened removed.
         */
        internal const val SCREEN_NAME = "Country"
    }
}
