/*
 * Declares the card's setters for name, address, primary logo, and convenience-store logo and
 * name, plus its show and hide calls.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.station.picker.details

import com.solbetor.mobile.common.entities.BrandLogo
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo

/** The picked station's card, as [StationDetailsPresenter] drives it. */
interface StationDetailsView {
    fun clearLogos()
    fun showSecondaryLogo()
    fun loadSecondaryLogo(logoBuilder: BrandLogo.Builder)
    fun showCStoreName(gasBrandName: String?)
    fun hideCStoreName()
    fun showPrimaryLogo()
    fun loadPrimaryLogo(logoBuilder: BrandLogo.Builder)
    fun showStationAddress(stationInfo: WsVenueInfo)
    fun animateShow()
    fun animateHide()
    /**
     * hide is what the presenter calls when the view is created, before any card is shown;
     * animateShow and animateHide serve later picks.
     */
    fun hide()
    fun show()
    fun setStationName(name: String?)
}
