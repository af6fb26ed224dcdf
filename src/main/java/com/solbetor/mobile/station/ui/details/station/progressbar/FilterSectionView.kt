package com.solbetor.mobile.station.ui.details.station.progressbar

/** The details progress bar as its presenter sees it: hiding it is its refresh. */
interface FilterSectionView {
    fun refresh()

    fun hideProgressBar() = refresh()
}
