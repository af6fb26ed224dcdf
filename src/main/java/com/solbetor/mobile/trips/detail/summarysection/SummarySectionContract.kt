package com.solbetor.mobile.trips.detail.summarysection

/** The trip detail's efficiency summary as its presenter drives it. */
interface SummarySectionContract {
    fun showGoodState()
    fun showFairState()
    fun showPoorState()
    fun showDetailsSection()
}
