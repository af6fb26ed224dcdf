/*
 * Analytics event for opening the country selection screen; it forwards its fixed name and both
 * sources to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class CountrySelectionEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        internal const val EVENT_NAME = "Country_Selection_Opened"
        /**
         * Same as EVENT_NAME, minus the _Opened suffix.
         */
        internal const val SCREEN_NAME = "Country_Selection"
    }
}
