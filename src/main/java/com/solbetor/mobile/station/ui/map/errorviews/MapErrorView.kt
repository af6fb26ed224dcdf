package com.solbetor.mobile.station.ui.map.errorviews

/** The map's error banner (written from `StationMapErrorContainerView`). */
interface MapErrorView {
    fun hide(shouldAnimate: Boolean)
    fun showMessage(message: String, shouldAnimate: Boolean)
    fun adjustBottomMargin(b: Int)
}
