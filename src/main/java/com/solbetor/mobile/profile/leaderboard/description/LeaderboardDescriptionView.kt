package com.solbetor.mobile.profile.leaderboard.description

import unnamed.AnalyticsSource

/** The leaderboard info screen as its presenter sees it. */
interface LeaderboardDescriptionView {
    fun getAnalyticsSource(): AnalyticsSource
}
