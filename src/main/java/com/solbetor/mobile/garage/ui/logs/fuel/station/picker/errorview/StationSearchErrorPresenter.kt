package com.solbetor.mobile.garage.ui.logs.fuel.station.picker.errorview

/** Shows the message while the last station search failed or found none. */
class StationSearchErrorPresenter(private val view: FilterSectionView) {
    var isShown = false
        private set

    fun start() = showError(false)

    fun showError(shown: Boolean) {
        isShown = shown
        if (shown) view.show() else view.hide()
    }
}
