package com.solbetor.mobile.station.ui.prompt

import com.solbetor.mobile.common.entities.responses.v2.WsStation

/** The station prompt as its presenter drives it (written from `StationPromptActivity`). */
interface StationPromptView {
    fun showAddress(address: String)
    fun hideCstoreBrand()
    fun setFuelBrand(fuelBrand: String)
    fun setCstoreBrand(cstoreBrand: String)
    fun addMapPin(station: WsStation)
    fun launchStationDetail(station: WsStation, stationId: Int)
    fun openNextScreen()
}
