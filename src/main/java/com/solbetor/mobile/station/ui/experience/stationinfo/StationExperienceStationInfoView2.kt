/*
 * Each logo slot has its own show and hide, and its show takes a BrandLogo.Builder; showBrandLogo
 * takes the whole station instead, and the dual and single calls switch between one logo and two.
 */
package com.solbetor.mobile.station.ui.experience.stationinfo

import com.solbetor.mobile.common.entities.BrandLogo
import com.solbetor.mobile.common.entities.responses.v2.WsStation

/** What [StationExperienceStationInfoPresenter] asks of the station's header on the experience screen. */
interface StationExperienceStationInfoView2 {
    fun showFuelBrandLogo(builder: BrandLogo.Builder)

    fun hideFuelBrandLogo()

    fun showCstoreBrandLogo(builder: BrandLogo.Builder)

    fun hideCstoreBrandLogo()

    fun showStationName(stationName: String?)

    fun showBrandLogo(station: WsStation)

    fun showDualBranding()

    fun showSingleBranding()
}
