/*
 * Analytics event without details for a click on the leaderboard's bottom scroll; it hands its
 * fixed name and both sources to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class LeaderboardBottomScrollClickedEvent(analyticsSource: AnalyticsSource,
                                          uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Leaderboard_Bottom_Scroll_Clicked"
    }
}
