package com.solbetor.mobile.station.ui.experience

import unnamed.AnalyticsSource

/** What [StationExperiencePresenter] asks of the station experience screen. */
interface StationExperienceDelegate {
    fun showOnboarding()

    fun hideOnboarding()

    fun showTaskList()

    fun hideTaskList()

    /** The screen's result: which of the price report and the rating were done in this visit. */
    fun setResultOk(isPriceReportCompleted: Boolean, isStationRatingCompleted: Boolean)

    fun finish()

    fun getAnalyticsSource(): AnalyticsSource
}
