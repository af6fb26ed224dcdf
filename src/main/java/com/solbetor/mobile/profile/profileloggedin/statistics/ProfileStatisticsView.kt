/*
 * Lays out the profile statistics as a list of label and value rows that a
 * ProfileStatisticsPresenter fills through the delegate methods. Each show call inflates one row,
 * sets its label from a string resource and its value text, and appends it to the statistics_rows
 * container, so rows appear in the order of the calls. Integer values go through TextFormatUtil
 * before display, while member age already arrives as text. Rows only accumulate until clearRows
 * empties the container, and loading hides the whole view.
 */
package com.solbetor.mobile.profile.profileloggedin.statistics

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import unnamed.AnalyticsSource
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.common.utils.TextFormatUtil
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.profile.IdRes
import com.solbetor.mobile.profile.LayoutRes
import com.solbetor.mobile.profile.ProfileStringIds

class ProfileStatisticsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle), ProfileStatisticsDelegate {

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(LayoutRes.view_profile_statistics, this, true)
    }

    /**
     * Assumes the hosting context implements AnalyticsSource; with any other context, reading this
     * property makes the cast throw ClassCastException.
     */
    override val analyticsSource: AnalyticsSource
        get() = context as AnalyticsSource

    private fun addNumberRow(rowLabel: Int, rowValue: Int) {
        val numberString = TextFormatUtil.formatNumberString(rowValue)
        addRow(rowLabel, numberString)
    }

    private fun addRow(rowLabel: Int, rowValue: String) {
        // Inflated with no parent so the row can be filled in before it is added to the container
        // below.
        val row = View.inflate(context, LayoutRes.row_profile_statistics, null)
        row.findViewById<TextView>(IdRes.row_name).text = context.getString(rowLabel)
        row.findViewById<TextView>(IdRes.row_value).text = rowValue
        findViewById<LinearLayout>(IdRes.statistics_rows).addView(row)
    }

    override fun showLoading() {
        ViewUtils.hide(this)
    }

    override fun hideLoading() {
        ViewUtils.show(this)
    }

    override fun showTotalPoints(totalPoints: Int) {
        addNumberRow(ProfileStringIds.total_points, totalPoints)
    }

    override fun showPointsToday(pointsToday: Int) {
        addNumberRow(ProfileStringIds.points_today, pointsToday)
    }

    override fun showOverallRank(overallRank: Int) {
        addNumberRow(ProfileStringIds.overall_rank, overallRank)
    }

    override fun showConsecutiveDays(consecutiveDays: Int) {
        addNumberRow(ProfileStringIds.consecutive_days, consecutiveDays)
    }

    override fun showPointsBalance(pointsBalance: Int) {
        addNumberRow(ProfileStringIds.points_balance, pointsBalance)
    }

    override fun showOverallRank30Days(overallRank30Days: Int) {
        addNumberRow(ProfileStringIds.overall_rank_30_days, overallRank30Days)
    }

    /**
     * Needed before showing a fresh set of values, because every show call appends a new row
     * rather than replacing an existing one.
     */
    override fun clearRows() {
        findViewById<LinearLayout>(IdRes.statistics_rows).removeAllViews()
    }

    override fun showMemberAge(memberAge: String) {
        addRow(ProfileStringIds.member_age, memberAge)
    }

    fun bind(
        profileStatisticsViewModel: ProfileStatisticsViewModel,
        lifecycleOwner: LifecycleOwner,
        networkUtilsDelegate: NetworkUtils
    ) {
        ProfileStatisticsPresenter(this, profileStatisticsViewModel, lifecycleOwner, networkUtilsDelegate)
    }
}
