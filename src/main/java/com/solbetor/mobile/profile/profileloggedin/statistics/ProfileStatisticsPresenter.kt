/*
 * Renders a member's statistics rows each time the view model's member pair changes; the pair
 * holds the member and whether the viewer is looking at their own profile. The presenter registers
 * on the owner's lifecycle when it is constructed and starts observing in onCreate. A null
 * emission only clears the rows, while a non-null one clears them and draws them again. Other
 * members get five rows, and the own-profile view adds the 30-day rank and possibly the points
 * balance.
 */
package com.solbetor.mobile.profile.profileloggedin.statistics

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.entities.responses.v3.WsMember
import com.solbetor.mobile.common.utils.DateUtils
import com.solbetor.mobile.common.utils.NetworkUtils

class ProfileStatisticsPresenter(
    private val profileStatisticsDelegate: ProfileStatisticsDelegate,
    private val viewModel: ProfileStatisticsViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val networkUtilsDelegate: NetworkUtils
) : DefaultLifecycleObserver {

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Observing with lifecycleOwner stops updates once the owner is destroyed; an owner
        // already past created still gets onCreate when the observer is added.
        viewModel.member.observe(lifecycleOwner, Observer {
            it?.let {
                renderStatistics(it)
            } ?: kotlin.run {
                profileStatisticsDelegate.clearRows()
            }
        })
    }

    private fun renderStatistics(pair: Pair<WsMember, Boolean>) {
        // Each emission starts from cleared rows, the same call the null branch makes.
        profileStatisticsDelegate.clearRows()
        profileStatisticsDelegate.showLoading()
        val member = pair.first
        val isUserLookingAtTheirProfile = pair.second
        val generalInfo = member.generalInfo

        profileStatisticsDelegate.hideLoading()

        // Another member's profile shows five rows: age, total points, points today, overall rank
        // and consecutive days.
        if (!isUserLookingAtTheirProfile) {
            val memberAge = DateUtils.getAge(generalInfo.joinDate)
            profileStatisticsDelegate.showMemberAge(memberAge)
            profileStatisticsDelegate.showTotalPoints(generalInfo.totalPoints)
            profileStatisticsDelegate.showPointsToday(generalInfo.pointsToday)
            profileStatisticsDelegate.showOverallRank(generalInfo.overallRank)
            profileStatisticsDelegate.showConsecutiveDays(generalInfo.consecutiveDays)
        } else {
            // Own profile shows the same rows in the same order, with the 30-day rank placed after
            // the overall rank.
            val memberAge = DateUtils.getAge(generalInfo.joinDate)
            val totalPoints = generalInfo.totalPoints
            val pointsToday = generalInfo.pointsToday
            val allTimeRank = generalInfo.overallRank
            val monthlyRank = generalInfo.overallRank30Days
            val consecutiveDays = generalInfo.consecutiveDays

            profileStatisticsDelegate.showMemberAge(memberAge)
            profileStatisticsDelegate.showTotalPoints(totalPoints)
            profileStatisticsDelegate.showPointsToday(pointsToday)
            profileStatisticsDelegate.showOverallRank(allTimeRank)
            profileStatisticsDelegate.showOverallRank30Days(monthlyRank)
            profileStatisticsDelegate.showConsecutiveDays(consecutiveDays)
            if (!networkUtilsDelegate.isOnline()) {
                profileStatisticsDelegate.showPointsBalance(generalInfo.pointsBalance)
            }
        }
    }
}
