/*
 * Analytics event for opening the leaderboard, sent with no detail entries.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class LeaderboardEvent(analyticsSource: AnalyticsSource,
                       uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Leaderboard_Opened"
        /**
         * SCREEN_NAME sits beside EVENT_NAME but is not given to the superclass; only EVENT_NAME
         * is.
         */
        const val SCREEN_NAME: String = "Leaderboard"
    }
}
