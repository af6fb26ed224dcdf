package com.solbetor.mobile.station.ui.details.venue.mapspacer

/** What the map spacer's presenter asks of its view (the view's overrides). */
interface FilterSectionView {
    fun show()
    fun hide()
    fun refreshLayout()
}
