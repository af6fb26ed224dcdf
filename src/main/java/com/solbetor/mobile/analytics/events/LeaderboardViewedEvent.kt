/*
 * Records which leaderboard type was viewed, as a detailed analytics event with a single entry.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class LeaderboardViewedEvent(analyticsSource: AnalyticsSource,
                             uiSource: String?,
                             val leaderboardType: String) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Leaderboard_Viewed"
    }

    /**
     * Creates a fresh EventDetailsMap on each call and stores leaderboardType under the key
     * Leaderboard_Type, the only entry returned.
     */
    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        map.put("Leaderboard_Type", leaderboardType)
        return map
    }
}
