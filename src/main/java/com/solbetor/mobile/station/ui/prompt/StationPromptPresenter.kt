package com.solbetor.mobile.station.ui.prompt

import android.os.Bundle
import com.google.android.gms.maps.model.LatLng
import com.solbetor.mobile.common.entities.StationBrandType
import com.solbetor.mobile.common.entities.responses.v2.WsStation

/**
 * The station prompt: the station from the intent, its address and brands (the convenience store's only when the
 * station names one), its pin once the map is in; "view" opens the station's details, "log fuel" and close go on to
 * the next screen.
 */
class StationPromptPresenter(private val view: StationPromptView) {
    private var station: WsStation? = null
    private var stationId = 0

    fun bindBundle(bundle: Bundle?) {
        station = bundle?.getParcelable(StationPromptActivity.EXTRA_STATION)
        stationId = bundle?.getInt(StationPromptActivity.EXTRA_STATION_ID, station?.id ?: 0) ?: 0
    }

    fun buildStuff() {
        val info = station?.info ?: return
        view.showAddress(listOfNotNull(info.address, info.city, info.state).filter { it.isNotBlank() }.joinToString(", "))
        val brandings = station?.brandings.orEmpty()
        view.setFuelBrand(brandings.firstOrNull { it.brandType == StationBrandType.FUEL }?.brandDisplayName ?: info.name.orEmpty())
        brandings.firstOrNull { it.brandType == StationBrandType.CSTORE }?.brandDisplayName?.let(view::setCstoreBrand)
            ?: view.hideCstoreBrand()
    }

    fun getStationLatLng(): LatLng? = station?.info?.let { LatLng(it.latitude, it.longitude) }

    fun onMapLoaded() {
        station?.let(view::addMapPin)
    }

    fun viewStationClick() {
        station?.let { view.launchStationDetail(it, stationId) }
    }

    fun logFuelPurchaseClick() = view.openNextScreen()

    fun closeClicked() = view.openNextScreen()
}
