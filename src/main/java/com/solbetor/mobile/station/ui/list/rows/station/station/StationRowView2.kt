/*
 * Declares every call StationRowPresenter makes on a row view and doubles as its analytics source.
 * In bind, the presenter first clears parts that a previous station may have set on a reused view,
 * such as strikethrough, logos, badges, emergency and contest views, banner and highlight. It then
 * sets the current station's text, logo, stitched ad and quick report. The tap handlers use the
 * open calls to leave the row.
 */
package com.solbetor.mobile.station.ui.list.rows.station.station

import com.solbetor.mobile.common.entities.BrandLogo
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.PriceSourceStamp
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.entities.responses.v2.WsListStationAd
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsMoatImpressionTracking
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo
import unnamed.AnalyticsSource

/** A station's row in the station list as its presenter drives it (written from `StationListRow`'s overrides). */
interface StationRowView2 : AnalyticsSource {
    /**
     * Shown as the poster when the lowest price has no member id; StationRowText uses it only when
     * a positive price exists, otherwise the poster text is empty.
     */
    fun getEmptyMemberId(): String
    /**
     * The presenter passes this result straight to setAddressAndCity, so the view alone decides
     * how the address reads.
     */
    fun getFullAddress(venueInfo: WsVenueInfo): String
    fun setVenueName(name: String)
    fun showGasBrandName(gasBrandName: String)
    fun hideGasBrandName()
    fun setAddressAndCity(addressAndCity: String)
    fun setAddressWithColor(distance: String, color: String)
    /**
     * Bind calls exactly one of these two, and hideDistance only when the station's distance is
     * Double.MAX_VALUE.
     */
    fun setDistance(distanceString: String)
    fun hideDistance()
    /**
     * Receives "$" plus the formatted lowest price, or "---" when there is no lowest price above
     * zero.
     */
    fun setPrice(priceString: String)
    fun setDiscountedPrice(discountedPrice: String)
    fun applyStrikethroughPrice()
    fun clearStrikethroughPrice()
    /**
     * Member and stamp come from the same lowest price: an empty member and a null stamp when
     * there is none.
     */
    fun setMemberPrice(member: String, priceSourceStamp: PriceSourceStamp?)
    /**
     * Relative time of the sighting, or an empty string when timeSpottedMs is not above zero.
     */
    fun setTimestamp(timestampText: String)
    fun setCompactLayout(isEnabled: Boolean)
    /**
     * Bind calls this only when the station has a rating whose count is above zero, and it has no
     * matching hide call.
     */
    fun setRatingAndCount(ratingBarValue: Float, ratingValue: Int)
    fun showVerifiedBadge()
    fun hideVerifiedBadge()
    /**
     * Used instead of loadPrimaryLogo when getBrandId returns zero or less; resetBrandLogos always
     * runs first.
     */
    fun setPrimaryBrandLogo()
    fun loadPrimaryLogo(builder: BrandLogo.Builder)
    fun setSecondaryLogo()
    fun loadSecondaryLogo(builder: BrandLogo.Builder)
    fun resetBrandLogos()
    fun addPayNotAvailableBadge()
    fun hidePayNotAvailableBadge()
    fun showAdBadges()
    fun hideAdBadges()
    fun showBadgePlaceholders()
    fun hideBadgePlaceholders()
    fun addThirdRowAd(ad: WsListStationAd, station: WsStation, userLocation: GPSLocation, includeLeftMargins: Boolean)
    fun trackImpression(wsMoatImpressionTracking: WsMoatImpressionTracking, campaignId: Int, internalName: String, id: Int)
    fun addEmergencyBadge(id: Int, isAvailable: Boolean, country: String, station: WsStation)
    fun showEmergencyBadges()
    fun hideEmergencyBadges()
    fun showEmergencyRow()
    fun hideEmergencyRow()
    fun openEmergencyReport(country: String, station: Station)
    fun showContestNotice()
    fun hideContestNoticeView()
    fun showReportPriceButton()
    fun hideReportPriceButton()
    /**
     * Bind refreshes when the station still has a quick report row; resetQuickReport also runs
     * after a "right" answer, which disables the station's quick report.
     */
    fun refreshQuickReport()
    fun resetQuickReport()
    fun showQuickReportDetails()
    fun hideQuickReportDetails()
    fun loadBannerImage(imageUrl: String, imageTargetUrl: String?)
    fun hideBannerImage()
    /**
     * Called only with a non-null target.
     */
    fun openBannerTarget(imageTargetUrl: String)
    fun showStitchedAd(station: Station)
    fun hideStitchedAd()
    fun showUpsideRow(highlight: String, hasValidPrice: Boolean)
    fun hideHighlight()
    fun onRowHidden()
}
