/*
 * Marks opening of the trips introduction as an analytics event; it also exposes the screen name
 * Trips_Introduction as a separate constant.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class TripsIntroductionEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        const val EVENT_NAME = "Trips_Introduction_Opened"
        const val SCREEN_NAME = "Trips_Introduction"
    }
}
