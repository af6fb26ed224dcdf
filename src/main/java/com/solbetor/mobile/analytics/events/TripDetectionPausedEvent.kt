/*
 * Records that a user paused trip detection, carrying only the fixed event name and the caller's
 * analytics and UI sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

/**
 * When a user pauses Trip Detection
 */
class TripDetectionPausedEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Trip_Detection_Paused"
    }
}
