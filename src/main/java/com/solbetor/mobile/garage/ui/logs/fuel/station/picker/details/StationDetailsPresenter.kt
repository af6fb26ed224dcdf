package com.solbetor.mobile.garage.ui.logs.fuel.station.picker.details

import com.solbetor.mobile.common.entities.BrandLogo
import com.solbetor.mobile.common.entities.StationBrandType
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.DetailsCardShownEvent
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.HideDetailsCardEndEvent
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.SelectedStationClickedEvent
import org.greenrobot.eventbus.EventBus

/**
 * The picked station's card: its name, address, the fuel brand's logo (the default logo without a brand) and, where
 * the station has a convenience store of another brand, that brand's logo and "& name". Slides in when a station is
 * picked and out when it is let go.
 */
class StationDetailsPresenter(
    private val view: StationDetailsView,
    private val bus: EventBus,
    private val stationUtils: StationUtilsDelegate
) {
    var isShown = false
        private set

    fun onViewCreated() = view.hide()

    fun showStation(station: WsStation) {
        view.setStationName(station.info?.name)
        station.info?.let { view.showStationAddress(it) }
        val brandId = stationUtils.getBrandId(station)
        if (brandId != 0) view.loadPrimaryLogo(logo(brandId)) else view.showPrimaryLogo()
        val cstore = station.brandings?.firstOrNull { it.brandType == StationBrandType.CSTORE && it.brandId != brandId }
        if (cstore == null) {
            view.clearLogos()
            view.hideCStoreName()
        } else {
            if (cstore.brandId != 0) view.loadSecondaryLogo(logo(cstore.brandId)) else view.showSecondaryLogo()
            view.showCStoreName(cstore.brandDisplayName)
        }
        if (!isShown) {
            isShown = true
            view.animateShow()
            bus.post(DetailsCardShownEvent())
        }
    }

    fun hideDetails() {
        if (!isShown) return
        isShown = false
        view.animateHide()
    }

    fun onHideAnimationEnd() = bus.post(HideDetailsCardEndEvent())

    fun onStationDetailsClick() = bus.post(SelectedStationClickedEvent())

    private fun logo(brandId: Int) = BrandLogo.Builder().id(brandId).version(stationUtils.getBrand(brandId)?.gasBrandVersion ?: 0)
}
