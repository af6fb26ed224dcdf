package com.solbetor.mobile.station.ui.details.station.directions

/** The directions button as its presenter drives it: shown while the map is contracted, with its text. */
interface FilterSectionView {
    fun show()
    fun hide()
    fun showDefaultText()
    fun showContextText()
}

/** The presenter's name for the same view. */
typealias StationDirectionsButtonDelegate = FilterSectionView
