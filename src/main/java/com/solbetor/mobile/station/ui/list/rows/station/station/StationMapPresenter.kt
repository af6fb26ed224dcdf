package com.solbetor.mobile.station.ui.list.rows.station.station

import android.text.format.DateUtils
import android.view.View
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.entities.BrandLogo
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.entities.responses.v2.WsListAd
import com.solbetor.mobile.common.interfaces.StationListListener
import com.solbetor.mobile.common.utils.NumberFormatter
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.station.ImpressionSource
import com.solbetor.mobile.station.ui.map.mapview.MarkerProvider

/**
 * A station's row on the map: its name, address, distance, the lowest price of the list's fuel type with who posted
 * it and when, its rating and logo (each station shown counts as an impression); taps go to the row's host (the
 * station, report prices).
 */
class StationMapPresenter(
    private val view: StationRow,
    private val stationListQueryServiceDelegate: StationListQueryServiceDelegate,
    private val stationUtilsDelegate: StationUtilsDelegate
) {
    private var station: Station? = null
    private var position = -1
    private var listener: StationListListener? = null

    fun setRowListener(listener: StationListListener?) {
        this.listener = listener
    }

    fun bindStation(station: Station, position: Int) {
        this.station = station
        this.position = position
        val wsStation = station.station
        val info = wsStation.info
        // The station shown in a row: one impression for the station impression service to report.
        ImpressionSource.addImpression(wsStation.id)
        view.setVenueName(info.name)
        view.setAddressAndCity(view.getVenueAddress(info))
        val text = StationRowText(station, stationListQueryServiceDelegate.getFilterGroup().getSelectedFuelType(), view.emptyMemberId)
        text.distance?.let(view::setDistance) ?: view.hideDistance()
        view.setPrice(text.price)
        view.showHighlightedPrice()
        view.setMember(text.member, text.priceSourceStamp)
        view.setTimestamp(text.time)
        wsStation.rating?.takeIf { it.ratingCount > 0 }?.let { view.setRating(it.starValue, it.ratingCount) }

        val brandId = stationUtilsDelegate.getBrandId(wsStation)
        if (brandId > 0) view.setPrimaryLogoUrl(BrandLogo.Builder().id(brandId).version(info.gasBrandVersion)) else view.setPrimaryLogo()
        view.hideSecondaryLogo()
        if (info.isEnterprise) view.showEnterpriseBadge() else view.hideEnterpriseBadge()
        if (stationUtilsDelegate.isPayNotAccepted(wsStation)) view.showPayNotAvailableBadge() else view.hidePayNotAvailableBadge()
        view.hideUpsideRow()
        view.hideEmergencyRow()
        view.clearEmergencyBadges()
        if (station.hasQuickReportRow()) view.showQuickReportRow() else view.hideQuickReportRow()
        view.showReportPriceButton()
    }

    fun onRowClicked() {
        station?.let { listener?.onStationClicked(it, position) }
    }

    fun reportPrices(source: String) = listener?.onReportPricesClicked(station, source)

    /** The quick report says the prices are wrong: on to report them. */
    fun reportWrong(source: String) = reportPrices(source)

    /** The quick report says the prices are right: nothing to report, the quick report goes. */
    fun reportRight() {
        station?.disableQuickReport()
        view.hideQuickReportRow()
    }

    /** The emergency badge and row: the station's details tell its status. */
    fun onBadgeClicked() = onRowClicked()

    fun onEnterpriseBadgeClicked(badge: View) = onRowClicked()

    fun onStationSelected(country: String, station: Station) {
        listener?.onStationClicked(station, position)
    }

    /** A list ad's badge beside the station opens the station. */
    fun onAdPositionClicked(ad: WsListAd?, position: Int, userLocation: GPSLocation) = onRowClicked()
}
