/*
 * Declares the statistics section's view calls: a loading toggle, a show call for each numeric
 * figure, the member's age as ready-made text, clearRows to empty the rows, and the analytics
 * source.
 */
package com.solbetor.mobile.profile.profileloggedin.statistics

import unnamed.AnalyticsSource

/** The profile's statistics section, as ProfileStatisticsPresenter fills it: one row per figure. */
interface ProfileStatisticsDelegate {
    val analyticsSource: AnalyticsSource

    fun showLoading()

    fun hideLoading()

    fun showTotalPoints(totalPoints: Int)

    fun showPointsToday(pointsToday: Int)

    fun showOverallRank(overallRank: Int)

    fun showConsecutiveDays(consecutiveDays: Int)

    fun showPointsBalance(pointsBalance: Int)

    fun showOverallRank30Days(overallRank30Days: Int)

    fun clearRows()

    fun showMemberAge(memberAge: String)
}
