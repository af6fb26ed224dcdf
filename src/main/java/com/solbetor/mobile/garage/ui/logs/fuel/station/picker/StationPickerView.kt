/*
 * Declares the screen-level calls the picker presenter makes: progress, permission and settings
 * prompts, manual entry, and returning a chosen station before finishing.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.station.picker

import com.solbetor.mobile.common.entities.garage.ManualStation
import com.solbetor.mobile.common.entities.responses.v2.WsStation

/** The station picker screen, as its presenter drives it. */
interface StationPickerView {
    fun openLocationSettings()
    fun returnStation(station: WsStation)
    fun showProgress()
    fun hideProgress()
    /**
     * Called when no location is available to load stations around.
     */
    fun showToast()
    fun startManualStationEntry()
    fun returnManualStation(manualStation: ManualStation)
    fun requestLocationPermission()
    fun finish()
}
