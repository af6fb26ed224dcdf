package com.solbetor.mobile.garage.ui.logs.fuel.station.picker.selectbutton

/** The picker's select button, as [SelectButtonPresenter] drives it. */
interface SelectButtonDelegate {
    fun showStationSelectedText()
    fun showStationUnselectedText()
}
