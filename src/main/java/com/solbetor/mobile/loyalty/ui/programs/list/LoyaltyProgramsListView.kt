package com.solbetor.mobile.loyalty.ui.programs.list

import unnamed.AnalyticsSource

/** What the loyalty programmes list presenter asks of its screen. */
interface LoyaltyProgramsListView {
    val analyticsSource: AnalyticsSource

    fun showAltId(altId: String)

    fun setFuelRewardsClickListener()

    fun openUrl(url: String)
}
