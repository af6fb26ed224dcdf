package com.solbetor.mobile.garage.ui.logs.fuel.station.picker.errorview

/** The picker's "no stations found" message, as [StationSearchErrorPresenter] drives it. */
interface FilterSectionView {
    fun show()
    fun hide()
}
