package com.solbetor.mobile.trips.detail.eventlist.eventrow

/** A row of a drive's timeline as its presenter fills it. */
interface FilterSectionView {
    fun showCompletedState()
    fun showPendingState()
    fun showCancelledState()
    fun setTime(time: String)
}
