/*
 * Builds and shows a price range card for the current station search: the cheapest and dearest
 * station for the selected fuel, each station's distance, the gap between the two prices, and an
 * optional sponsored ad. refreshPriceSpread drives the flow. It fetches the search's stations and
 * picks the two extremes with the find helpers, which share formatStationPrice and the pay filter.
 * It then stores the pair as the view model's priceSpread and either pushes formatted text to the
 * contract's setters or hides the card. Clicks and ad events report analytics or go to the
 * nullable listener set through setView.
 */
package com.solbetor.ui.list.pricespread

import com.solbetor.mobile.analytics.events.StationDetailsEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.di.DiscountUtilsDelegate
import com.solbetor.mobile.common.di.DistanceUtils
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.di.StationUiUtils
import com.solbetor.mobile.common.entities.FilterGroup
import com.solbetor.mobile.common.entities.PriceSpread
import com.solbetor.mobile.common.entities.SponsoredAdModel
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.entities.responses.v2.toSponsoredAdModal
import com.solbetor.mobile.common.utils.FilteringUtilsDelegate
import com.solbetor.mobile.common.utils.PriceComparators
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.common.utils.parsePrice
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ViewModelDelegate
import unnamed.toAnalyticsString

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class PriceSpreadViewPresenter(
    private val priceSpreadViewDelegate: PriceSpreadContract,
    private val dataManagerDelegate: DataManagerDelegate,
    private val filteringUtils: FilteringUtilsDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val viewModelDelegate: ViewModelDelegate,
    private val analyticsSource: AnalyticsSource,
    private val distanceUtilsDelegate: DistanceUtils,
    private val stationListQueryServiceDelegate: StationListQueryServiceDelegate,
    private val discountUtilsDelegate: DiscountUtilsDelegate,
    private val stationUtilsDelegate: StationUtilsDelegate,
    private val reportingManagerDelegate: StationUiUtils,
    private val mappingsManagerDelegate: MappingsManager
) {
    /**
     * Every call through this listener uses a safe call, so events before setView, or after
     * setView(null), are silently dropped.
     */
    private var view: PriceSpreadView.PriceSpreadListener? = null
    /**
     * The two-decimal pattern uses US symbols, so the separator is always a period whatever the
     * device locale. For example, 3.456 becomes "3.46". Each PriceSpread built in
     * updatePriceSpread receives this format.
     */
    private val priceFormat = DecimalFormat("#0.00", (NumberFormat.getInstance(Locale.US) as DecimalFormat).decimalFormatSymbols)
    /**
     * The view model lookup is deferred until the viewModel property delegating to this lazy is
     * first read, then reused for the presenter's lifetime.
     */
    private val viewModelLazy = lazy {
        viewModelDelegate.getViewModel(PriceSpreadViewModel::class.java) as PriceSpreadViewModel
    }

    /**
     * Read once when the presenter is constructed. Later changes to the station collection do not
     * change which ad or tracking URLs this presenter uses.
     */
    private val priceSpreadAds = stationListQueryServiceDelegate.stationCollection?.priceSpreadAds?.firstOrNull()
    private val sponsoredAdModel = priceSpreadAds?.toSponsoredAdModal()

    /**
     * Formats the distance in the unit that the distance helper derives from the station's venue
     * info.
     */
    private fun getHighestPriceDistance(priceSpread: PriceSpread) =
        distanceUtilsDelegate.formatDistance(
            priceSpread.highestPriceStation.distanceInMeters,
            distanceUtilsDelegate.getDistanceUnit(priceSpread.highestPriceStation.venueInfo)
        )

    private fun getLowestPriceDistance(priceSpread: PriceSpread) =
        distanceUtilsDelegate.formatDistance(
            priceSpread.lowestPriceStation.distanceInMeters,
            distanceUtilsDelegate.getDistanceUnit(priceSpread.lowestPriceStation.venueInfo)
        )

    /**
     * No format is passed here, so formatStationPrice uses the country's own format, and any "$"
     * it produces is stripped for display.
     */
    private fun formatHighestPrice(priceSpread: PriceSpread) =
        formatStationPrice(priceSpread.highestPriceStation, filterGroup = stationListQueryServiceDelegate.filterGroup).replace("$", "")

    /**
     * Formats with the spread's US-symbol format and parses the result back to a number, so the
     * two extremes can be subtracted.
     */
    private fun getHighestPriceValue(priceSpread: PriceSpread) =
        parsePrice(formatStationPrice(priceSpread.highestPriceStation, priceSpread.decimalFormat, stationListQueryServiceDelegate.filterGroup))

    /**
     * Returns null for a null or empty list, or when no station in the first station's country has
     * a usable price.
     */
    private fun findHighestPriceStation(stations: List<Station>?, filterGroup: FilterGroup): Station? {
        var highestPriceStation: Station? = null
        // 0.0 means no price has been seen yet. Unusable prices are skipped, so the first real
        // price always replaces it. For example, prices 3.10, 3.45, "---" and 3.20 yield the 3.45
        // station.
        var highestPrice = 0.0

        if (stations == null || stations.isEmpty()) {
            return highestPriceStation
        } else {
            // Only stations in the same country as the first station of the unfiltered list are
            // compared. That first station may itself be dropped by the Pay with SolbeTor filter.
            val countryIndex = stationUtilsDelegate.getCountryIndex(stations.first().station.info.country)
            val decimalFormat = DecimalFormat("#0.00", (NumberFormat.getInstance(Locale.US) as DecimalFormat).decimalFormatSymbols)
            filterPayWithSolbeTorStations(stations, filterGroup)?.forEach {
                if (stationUtilsDelegate.getCountryIndex(it.station.info.country) == countryIndex) {
                    val formattedPrice = formatStationPrice(it, decimalFormat, filterGroup)
                    if (formattedPrice != "---") {
                        val price = formattedPrice.toDouble()
                        // The strict comparison means a tie keeps the station that came first in
                        // the list.
                        if (highestPrice == 0.0 || price > highestPrice) {
                            highestPrice = price
                            highestPriceStation = it
                        }
                    }
                }
            }
            return highestPriceStation
        }
    }

    private fun formatLowestPrice(priceSpread: PriceSpread) =
        formatStationPrice(priceSpread.lowestPriceStation, filterGroup = stationListQueryServiceDelegate.filterGroup).replace("$", "")

    private fun getLowestPriceValue(priceSpread: PriceSpread) =
        parsePrice(formatStationPrice(priceSpread.lowestPriceStation, priceSpread.decimalFormat, stationListQueryServiceDelegate.filterGroup))

    /**
     * Mirrors findHighestPriceStation with the comparison reversed. For example, prices 3.10, 3.45
     * and 3.20 yield the 3.10 station, and ties again keep the earlier one.
     */
    private fun findLowestPriceStation(stations: List<Station>?, filterGroup: FilterGroup): Station? {
        var lowestPriceStation: Station? = null
        var lowestPrice = 0.0

        if (stations == null || stations.isEmpty()) {
            return lowestPriceStation
        } else {
            val countryIndex = stationUtilsDelegate.getCountryIndex(stations.first().station.info.country)
            val decimalFormat = DecimalFormat("#0.00", (NumberFormat.getInstance(Locale.US) as DecimalFormat).decimalFormatSymbols)
            filterPayWithSolbeTorStations(stations, filterGroup)?.forEach {
                if (stationUtilsDelegate.getCountryIndex(it.station.info.country) == countryIndex) {
                    val formattedPrice = formatStationPrice(it, decimalFormat, filterGroup)
                    if (formattedPrice != "---") {
                        val price = formattedPrice.toDouble()
                        if (lowestPrice == 0.0 || price < lowestPrice) {
                            lowestPrice = price
                            lowestPriceStation = it
                        }
                    }
                }
            }
            return lowestPriceStation
        }
    }

    /**
     * Returns the station's price for the filter group's fuel as text, or "---" when none can be
     * shown. It may also add a fuel entry to the station as a side effect.
     */
    private fun formatStationPrice(station: Station, decimalFormat: NumberFormat? = null, filterGroup: FilterGroup): String {
        val wsStation = station.station
        val baseFuelPrice = reportingManagerDelegate.getFuelPrice(wsStation, filterGroup.selectedFuelType)
        // With the cash or Pay with SolbeTor filter on, the lowest price across products is used.
        // Otherwise the primary product for the selected fuel type is used.
        val selectedFuel = filterGroup.let { group -> if (group.isCashPriceFilterEnabled ||group.isPwGBFilterEnabled) wsStation.getLowestPrice(group.selectedFuelType) else wsStation.getPrimaryFuelProduct(group.selectedFuelType)?.getPrice(1) }

        // When the chosen product has no price but a base fuel price exists, the base price is
        // added to the station object itself, so later lookups on the same station see it.
        if (selectedFuel == null && baseFuelPrice != null) {
            station.station.addFuel(baseFuelPrice)
        }

        // The station helper combines the base price and the chosen product's price into the
        // single price that is shown.
        val price = stationUtilsDelegate.getPriceForStation(baseFuelPrice, selectedFuel, wsStation)
        val countryId = mappingsManagerDelegate.getCountryIndex(wsStation.info.country)
        val country = mappingsManagerDelegate.countries[countryId]
        // A passed format takes precedence. Otherwise the country's format is used, which may
        // include a currency symbol that the callers strip.
        val numberFormat = decimalFormat ?: country!!.decimalFormat

        // Checks run in order: no price, then a zero or negative value, then an unmapped country.
        // Only a positive price for a known country is formatted.
        return when {
            price == null -> "---"
            price.value <= 0 -> "---"
            country == null -> "---"
            else -> numberFormat.format(price.value)
        }
    }

    /**
     * For "USA" the gap is kept to two decimal places, and a gap under one is shown as cents. For
     * example, 3.45 minus 3.10 is 0.35, shown as "35¢", and 4.50 minus 3.10 is shown as "1.40".
     * Other countries round to whole units with a cent sign, so 152.9 minus 140.1 becomes "13¢".
     */
    private fun formatPriceDifference(priceSpread: PriceSpread): String {
        val highestPrice = getHighestPriceValue(priceSpread)
        val lowestPrice = getLowestPriceValue(priceSpread)

        val difference = roundPrice(highestPrice - lowestPrice, if (priceSpread.country == "USA") 2 else 0)

        return when {
            priceSpread.country != "USA" -> "$difference¢"
            difference < BigDecimal.ONE -> "${(difference.toString().replace("0.", ""))}¢"
            else -> "$difference"
        }
    }

    /**
     * Stations count as Pay with SolbeTor only when pay is present and isAvailable is true.
     */
    private fun filterPayWithSolbeTorStations(stations: List<Station>?, filterGroup: FilterGroup): List<Station>? =
        when {
            // With the pay filter off, the list is returned as it is, including null.
            !filterGroup.isPwGBFilterEnabled -> stations
            stations == null -> null
            else -> stations.filter { it.station.pay?.isAvailable == true }
        }

    private fun showHighestPrice(priceSpread: PriceSpread) {
        // The highest price is reparsed and passed through the OptionalFuels formatter, whereas
        // the lowest price is shown as the stripped text unchanged.
        val price = PriceComparators.OptionalFuels.formatPrice(parsePrice(formatHighestPrice(priceSpread)))
        val distance = getHighestPriceDistance(priceSpread)

        priceSpreadViewDelegate.setHighestPrice(price, distance)
    }

    /**
     * Sends the lowest station's price text and formatted distance to the contract.
     */
    private fun showLowestPrice(priceSpread: PriceSpread) {
        val price = formatLowestPrice(priceSpread)
        val distance = getLowestPriceDistance(priceSpread)

        priceSpreadViewDelegate.setLowestPrice(price, distance)
    }

    private fun showPriceRange(priceSpread: PriceSpread) {
        priceSpreadViewDelegate.setRange(formatPriceDifference(priceSpread))
    }

    /**
     * BigDecimal.valueOf works from the double's shortest decimal string, so binary noise such as
     * 0.35000000000000009 still rounds HALF_UP to 0.35.
     */
    private fun roundPrice(price: Double, decimalPlaces: Int) =
        BigDecimal.valueOf(price).setScale(decimalPlaces, RoundingMode.HALF_UP)

    /**
     * Show the sponsored ad when one is available
     */
    private fun showSponsoredAd(sponsoredAdModel: SponsoredAdModel?) {
        sponsoredAdModel?.let { priceSpreadViewDelegate.showSponsoredAd(it) }
    }

    /**
     * Update the price spread component with new min/hi price stations
     */
    private fun updatePriceSpread(lowest: Station?, highest: Station?) {
        // The stored spread is replaced only when both stations were found. Otherwise the previous
        // spread stays in the view model.
        if (lowest != null && highest != null) {
            viewModel.priceSpread = PriceSpread(lowest, highest, priceFormat)
        }

        // The card is hidden when there is no spread, or when the station helper's isSameFuelPrice
        // check fails for this pair and the selected fuel type.
        if (viewModel.priceSpread == null || !stationUtilsDelegate.isSameFuelPrice(lowest, highest, stationListQueryServiceDelegate.filterGroup.selectedFuelType)) {
            priceSpreadViewDelegate.hideSpreadViews()
            priceSpreadViewDelegate.hidePriceSpread()
        } else {
            // The three values are set before showPriceSpread, so the card appears with its text
            // already filled in.
            viewModel.priceSpread?.let { priceSpread ->
                showLowestPrice(priceSpread)

                showHighestPrice(priceSpread)

                showPriceRange(priceSpread)

                priceSpreadViewDelegate.showPriceSpread()
            }

            // The view type chooses between the home screen and station list layouts, divider and
            // ad slot. For any other value neither branch runs.
            if (viewModel.priceSpreadViewType == PriceSpreadViewType.HOMESCREEN) {
                priceSpreadViewDelegate.showHomeScreenLayout()

                priceSpreadViewDelegate.showHomeScreenDivider()

                priceSpreadViewDelegate.showHomeScreenAd()
            } else if (viewModel.priceSpreadViewType == PriceSpreadViewType.STATIONLIST) {
                priceSpreadViewDelegate.showStationListLayout()

                priceSpreadViewDelegate.showStationListDivider()

                priceSpreadViewDelegate.showStationListAd()
            }
        }
    }

    /**
     * Only the station list view reacts to an ad click, and only when the ad carries a badge
     * modal.
     */
    fun onSponsoredAdClicked() {
        val clickTrackingUrl = priceSpreadAds?.sponsoredAdclickTrackingUrl

        when (viewModel.priceSpreadViewType) {
            PriceSpreadViewType.STATIONLIST -> {
                sponsoredAdModel?.badgeAdModal?.let {
                    // Make sure the ad click tracking urls are fired first, followed by triggering the modal.
                    clickTrackingUrl?.let { view?.onSpreadListUpdated(arrayListOf(clickTrackingUrl)) }
                    view?.onBadgeClicked(it)
                }
            }
            else -> {
            }
        }
    }

    /**
     * A pause is reported to the listener as the ad being dismissed.
     */
    fun onViewPaused() {
        view?.onAdDismissed()
    }

    /*
    Reports the ad id, then fires the impression tracking urls.
     */
    fun trackSponsoredAdImpressions() {
        // A missing ad id skips the id report, and a null or empty URL list skips the impression
        // call.
        val range = sponsoredAdModel?.badgeAdModal?.adId
        val urls = priceSpreadAds?.sponsoredAdImpressionTrackingUrl

        range?.let { view?.onRangeIndexChanged(it) }
        if (urls != null && urls.isNotEmpty()) view?.onPriceListUpdated(urls)
    }

    /**
     * Reports a station details event labelled "Price_Range_Card" for the dearest station, then
     * hands that station to the listener. Nothing happens when no spread is stored.
     */
    fun onHighestPriceStationClicked() {
        viewModel.priceSpread?.highestPriceStation?.station?.let {
            val isEnterpriseStation = it.info.isEnterprise
            val solbeTorStationId = it.id
            val brandName = stationUtilsDelegate.getBrandName(it)
            val siteType = if (isEnterpriseStation) "Enterprise" else "Station"
            val filterSummary = filteringUtils.getFilterSummary(dataManagerDelegate, stationListQueryServiceDelegate.filterGroup).toAnalyticsString()
            val distance = stationUtilsDelegate.getStationDistance(it)
            val isSolbeTorPayAvailable = stationUtilsDelegate.isStationEligible(it)
            // When the station has no offers, "None" is reported as the promotion type.
            val promoAvailable = it.offerList?.firstOrNull()?.type ?: "None"
            val discountType = discountUtilsDelegate.getDiscountType(it)

            analyticsDelegate.trackEvent(
                StationDetailsEvent(
                    analyticsSource,
                    "Price_Range_Card",
                    solbeTorStationId,
                    brandName,
                    siteType,
                    filterSummary,
                    distance,
                    isSolbeTorPayAvailable,
                    promoAvailable,
                    discountType,
                    "None",
                    "None"
                )
            )

            // The dearest station goes to the long-press callback, while the cheapest station goes
            // to onStationSelected.
            view?.onStationLongPressed(it)
        }
    }

    /**
     * Reports the same event as the highest price click, but for the cheapest station.
     */
    fun onLowestPriceStationClicked() {
        viewModel.priceSpread?.lowestPriceStation?.station?.let {
            val isEnterpriseStation = it.info.isEnterprise
            val solbeTorStationId = it.id
            val brandName = stationUtilsDelegate.getBrandName(it)
            val siteType = if (isEnterpriseStation) "Enterprise" else "Station"
            val filterSummary = filteringUtils.getFilterSummary(dataManagerDelegate, stationListQueryServiceDelegate.filterGroup).toAnalyticsString()
            val distance = stationUtilsDelegate.getStationDistance(it)
            val isSolbeTorPayAvailable = stationUtilsDelegate.isStationEligible(it)
            val promoAvailable = it.offerList?.firstOrNull()?.type ?: "None"
            val discountType = discountUtilsDelegate.getDiscountType(it)

            analyticsDelegate.trackEvent(
                StationDetailsEvent(
                    analyticsSource,
                    "Price_Range_Card",
                    solbeTorStationId,
                    brandName,
                    siteType,
                    filterSummary,
                    distance,
                    isSolbeTorPayAvailable,
                    promoAvailable,
                    discountType,
                    "None",
                    "None"
                )
            )

            // Hands the cheapest station to the listener's selection callback once the analytics
            // event has been sent.
            view?.onStationSelected(it)
        }
    }

    /**
     * Every read of viewModel goes through viewModelLazy, so the same instance is reused after the
     * first lookup.
     */
    private val viewModel by viewModelLazy

    fun setView(view: PriceSpreadView.PriceSpreadListener?) {
        this.view = view
    }

    /**
     * The current search's station list is fetched twice, once for each extreme. Both fetches use
     * the filter group as it stands at call time.
     */
    fun refreshPriceSpread() {
        val lowestPriceStation = findLowestPriceStation(stationUtilsDelegate.getStationsForSearch(
                stationListQueryServiceDelegate.stationCollection, stationListQueryServiceDelegate.search, stationListQueryServiceDelegate.filterGroup
        ), stationListQueryServiceDelegate.filterGroup)
        val highestPriceStation = findHighestPriceStation(stationUtilsDelegate.getStationsForSearch(
                stationListQueryServiceDelegate.stationCollection, stationListQueryServiceDelegate.search, stationListQueryServiceDelegate.filterGroup
        ), stationListQueryServiceDelegate.filterGroup)

        updatePriceSpread(lowestPriceStation, highestPriceStation)
        // The sponsored ad is shown after the spread update, even when the spread views were
        // hidden.
        showSponsoredAd(sponsoredAdModel)
    }

    /**
     * Stored on the view model as priceSpreadViewType, it decides which layout, divider and ad
     * slot updatePriceSpread shows, and whether ad clicks are handled.
     */
    enum class PriceSpreadViewType {
        HOMESCREEN,
        STATIONLIST
    }
}
