package com.solbetor.mobile.station.ui.details.venue.mapdirections

/** What the map directions button's presenter asks of its view (the view's overrides). */
interface FilterSectionView {
    fun show()
    fun hide()
    fun refreshLayout()
}
