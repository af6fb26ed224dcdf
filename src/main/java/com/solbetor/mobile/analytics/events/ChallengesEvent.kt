/*
 * Analytics event for opening the challenges screen; it forwards a fixed name and both sources to
 * BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class ChallengesEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        internal const val EVENT_NAME = "Challenges_Opened"
        /**
         * EVENT_NAME without _Opened.
         */
        internal const val SCREEN_NAME = "Challenges"
    }
}
