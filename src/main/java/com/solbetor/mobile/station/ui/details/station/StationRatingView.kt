/*
 * Lists the station details screen's calls: binding a WsStation with its fuel products and
 * contest, expanding and contracting the map, the pay upsell and dynamic discount panels, links,
 * photos and awarded points, and leaving with or without a result.
 */
package com.solbetor.mobile.station.ui.details.station

import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct

/** The station details screen as StationDetailsPresenter drives it. */
interface StationRatingView {
    /**
     * The fuel products and contest id are nullable, so a station can be bound without either of
     * them.
     */
    fun bindStation(station: WsStation, fuelProducts: List<WsFuelProduct>?, contestId: Int?)
    fun onStationDataUpdated()
    fun setVenueHeader(header: String?)
    fun expandMap(shouldAnimate: Boolean)
    fun contractMap(shouldAnimate: Boolean)
    fun showAppLocationContent(content: String?)
    fun showFuelOfferEducation()
    fun showPayUpsell(station: WsStation?)
    fun hidePayUpsell()
    fun dismissUpSell()
    fun showPayInfo()
    fun showDynamicDiscount()
    fun hideDynamicDiscount()
    fun showDynamicDiscountCoachmark()
    fun openLink(url: String)
    fun restoreScrollPosition(scrollY: Int)
    fun showPhoto(pathToImage: String)
    fun showAwardedPoints(points: Int)
    fun onInstantWinUpdated()
    fun getDefaultTitle(): String
    /**
     * Hands the caller the station's id and whether favorites changed, along with the result code.
     */
    fun finishWithResult(resultCode: Int, stationId: Int, hasFavoritesChanged: Boolean)
    fun finish()
}
