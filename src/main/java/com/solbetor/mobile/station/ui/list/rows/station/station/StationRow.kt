/*
 * The contract for a station row's view as StationMapPresenter drives it. It has setters for name,
 * address, distance, price, member, time, rating and logos, and show/hide pairs for badges, quick
 * report, the report button, and the emergency and upside rows. It also extends AnalyticsSource
 * and declares tap, ad and image callbacks. On each bind the presenter sets the distance, badges,
 * quick report and secondary logo one way or the other.
 */
package com.solbetor.mobile.station.ui.list.rows.station.station

import com.solbetor.mobile.common.entities.BrandLogo
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.PriceSourceStamp
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.entities.responses.v2.WsListStationAd
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo
import unnamed.AnalyticsSource

/** A station's row on the map (the map's station card) as its presenter drives it (written from `StationMapRow`). */
interface StationRow : AnalyticsSource {
    /**
     * The presenter passes this into StationRowText together with the station and the selected
     * fuel type.
     */
    val emptyMemberId: String
    fun setVenueName(name: String)
    fun setBrandName(gasBrandName: String)
    fun setAddressAndCity(addressAndCity: String)
    fun setAddressColor(distance: String, color: String)
    /**
     * The presenter passes the result straight to setAddressAndCity.
     */
    fun getVenueAddress(venueInfo: WsVenueInfo): String
    fun setDistance(distanceString: String)
    /**
     * Called instead of setDistance when StationRowText has no distance text.
     */
    fun hideDistance()
    fun setPrice(priceString: String)
    fun setDiscountedPrice(discountedPrice: String)
    fun showHighlightedPrice()
    fun resetPriceStyle()
    /**
     * The source stamp that goes with the member text may be null.
     */
    fun setMember(member: String, priceSourceStamp: PriceSourceStamp?)
    fun setTimestamp(timestampText: String)
    fun setCashIndicator(isEnabled: Boolean)
    /**
     * The presenter calls this only when the station has a rating with a count above zero.
     */
    fun setRating(ratingBarValue: Float, ratingValue: Int)
    /**
     * Used when the brand id is not positive. Otherwise setPrimaryLogoUrl gets a builder carrying
     * the brand id and the station's brand version.
     */
    fun setPrimaryLogo()
    fun setPrimaryLogoUrl(builder: BrandLogo.Builder)
    fun setSecondaryLogo()
    fun setSecondaryLogoUrl(builder: BrandLogo.Builder)
    fun hideSecondaryLogo()
    fun showQuickReportRow()
    fun hideQuickReportRow()
    fun hideMapQuickReport()
    fun disableQuickReportPrices()
    fun showReportPriceButton()
    fun hideReportPriceButton()
    fun showEnterpriseBadge()
    fun hideEnterpriseBadge()
    fun showPayNotAvailableBadge()
    fun hidePayNotAvailableBadge()
    fun addBadge(id: Int, isAvailable: Boolean, country: String, station: WsStation)
    fun addAd(ad: WsListStationAd, station: WsStation, userLocation: GPSLocation, includeLeftMargins: Boolean)
    fun clearEmergencyBadges()
    fun showEmergencyBadges()
    fun showEmergencyRow()
    fun hideEmergencyRow()
    fun showUpsideRow(highlight: String, hasValidPrice: Boolean)
    fun hideUpsideRow()
    fun onStationSelected(country: String, station: Station)
    fun onStationRowClicked(station: Station)
    fun onRowTapped()
    fun onRowLongTapped()
    fun onDetailsTapped()
    fun onPricesTapped()
    fun onEmergencyTapped()
    fun onAdLoaded()
    fun onAdHidden()
    fun onAdFailed()
    fun onAdCleared()
    fun onAdRemoved(id: Int)
    fun onAdSelected(id: Int)
    fun onImageLoaded(imageUrl: String, imageTargetUrl: String?)
    fun onImageTargetLoaded(imageTargetUrl: String)
}
