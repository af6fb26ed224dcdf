/*
 * Records that the trip information screen was opened; it carries no details, only the event name
 * and a separate SCREEN_NAME label.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

/**
 * When a user opens the trip information screen
 */
class TripInformationEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Trip_Information_Opened"
        const val SCREEN_NAME: String = "Trip_Information"
    }
}
