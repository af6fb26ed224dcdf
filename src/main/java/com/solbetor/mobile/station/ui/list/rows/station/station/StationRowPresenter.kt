package com.solbetor.mobile.station.ui.list.rows.station.station

import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.entities.BrandLogo
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.entities.responses.v2.WsListAd
import com.solbetor.mobile.common.interfaces.StationListListener
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.station.ImpressionSource

/**
 * A station's row in the station list (written from `StationListRow`'s calls): its name, address, distance, the
 * lowest price of the list's fuel type with who posted it and when, its rating and logo (each station shown counts as an
 * impression); the row's taps go to the list (the station's details, its price report) and the quick report's answers
 * are the map row's.
 */
class StationRowPresenter(
    private val view: StationRowView2,
    private val stationListQueryServiceDelegate: StationListQueryServiceDelegate,
    private val stationUtilsDelegate: StationUtilsDelegate
) {
    private var station: Station? = null
    private var position = -1
    private var listener: StationListListener? = null

    fun setStationListListener(listener: StationListListener?) {
        this.listener = listener
    }

    fun bind(station: Station, position: Int, withCoachMark: Boolean) {
        this.station = station
        this.position = position
        val wsStation = station.station
        val info = wsStation.info
        ImpressionSource.addImpression(wsStation.id)
        view.setVenueName(info.name)
        view.hideGasBrandName()
        view.setAddressAndCity(view.getFullAddress(info))
        val text = StationRowText(station, stationListQueryServiceDelegate.getFilterGroup().getSelectedFuelType(), view.getEmptyMemberId())
        text.distance?.let(view::setDistance) ?: view.hideDistance()
        view.setPrice(text.price)
        view.clearStrikethroughPrice()
        view.setCompactLayout(false)
        view.setMemberPrice(text.member, text.priceSourceStamp)
        view.setTimestamp(text.time)
        wsStation.rating?.takeIf { it.ratingCount > 0 }?.let { view.setRatingAndCount(it.starValue, it.ratingCount) }

        view.resetBrandLogos()
        val brandId = stationUtilsDelegate.getBrandId(wsStation)
        if (brandId > 0) view.loadPrimaryLogo(BrandLogo.Builder().id(brandId).version(info.gasBrandVersion)) else view.setPrimaryBrandLogo()
        view.hideVerifiedBadge()
        view.hidePayNotAvailableBadge()
        view.hideAdBadges()
        view.hideBadgePlaceholders()
        view.hideEmergencyRow()
        view.hideEmergencyBadges()
        view.hideContestNoticeView()
        view.hideBannerImage()
        if (station.isShowStitchedAd) view.showStitchedAd(station) else view.hideStitchedAd()
        view.hideHighlight()
        if (station.hasQuickReportRow()) view.refreshQuickReport() else view.resetQuickReport()
        view.showReportPriceButton()
    }

    fun onDetailsClicked() {
        station?.let { listener?.onStationClicked(it, position) }
    }

    /** The price is tapped to report it. */
    fun onPriceClicked(source: String) = onReportPriceClicked(source)

    fun onReportPriceClicked(source: String) {
        station?.let { listener?.onReportPricesClicked(it, source) }
    }

    /** The quick report says the prices are wrong: on to report them. */
    fun onWrongClicked(source: String) = onReportPriceClicked(source)

    /** The quick report says the prices are right: nothing to report, the quick report goes. */
    fun onRightClicked() {
        station?.disableQuickReport()
        view.resetQuickReport()
    }

    /** The emergency badge and row: the station's emergency report. */
    fun onEmergencyClicked() {
        station?.let { view.openEmergencyReport(it.station.info.country, it) }
    }

    /** The badge has reported its impression to the ad tracker already; the row keeps nothing of it. */
    fun onAdImpressed(id: Int) = Unit

    /** A list ad's badge beside the station opens the station. */
    fun onAdPositionClicked(ad: WsListAd?, position: Int, userLocation: GPSLocation) = onDetailsClicked()

    fun onBannerClicked(imageTargetUrl: String?) {
        imageTargetUrl?.let(view::openBannerTarget)
    }
}
