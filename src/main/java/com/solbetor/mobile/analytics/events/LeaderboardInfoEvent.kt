/*
 * Analytics event for opening leaderboard info, whose event name is built for each instance.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class LeaderboardInfoEvent(analyticsSource: AnalyticsSource,
                           uiSource: String?,
                           eventSuffix: String) :
        BaseAnalyticsEvent("$EVENT_NAME$eventSuffix", analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Leaderboard_Info_Opened"
        const val SCREEN_NAME: String = "Leaderboard_Info"
    }
}
