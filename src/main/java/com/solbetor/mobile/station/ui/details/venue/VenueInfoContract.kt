package com.solbetor.mobile.station.ui.details.venue

import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo

/** The venue info card (address, city, distance, phone, logo) as VenueInfoPresenter drives it. */
interface VenueInfoContract {
    fun formatAddress(wsVenueInfo: WsVenueInfo): String
    fun setAddress(fullAddress: String?)
    fun setCityState(venueCityState: String)
    fun setDistanceSummary(summary: String)
    fun setPhoneNumber(phone: String?)
    fun hidePhone()
    fun showLogo()
    fun hideLogo()
    fun enableMapToggle()
    fun showContracted()
}
