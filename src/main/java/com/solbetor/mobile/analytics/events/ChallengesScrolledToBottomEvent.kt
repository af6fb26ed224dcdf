/*
 * Analytics event for scrolling the challenges list to its bottom; only the fixed name and the
 * given sources go to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class ChallengesScrolledToBottomEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        internal const val EVENT_NAME = "Challenges_Scrolled_To_Bottom"
    }
}
