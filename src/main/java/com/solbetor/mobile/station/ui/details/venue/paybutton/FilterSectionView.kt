package com.solbetor.mobile.station.ui.details.venue.paybutton

/** The pay button as its presenter drives it (written from the presenter's calls). */
interface FilterSectionView {
    fun show()
    fun hide()
    fun showMessage(message: Int)
}
