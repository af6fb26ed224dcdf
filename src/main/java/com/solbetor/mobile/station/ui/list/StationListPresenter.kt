package com.solbetor.mobile.station.ui.list

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.entities.SearchQueryResult
import com.solbetor.mobile.common.entities.SearchQueryResultStatus
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.entities.responses.v2.WsStationCollection
import com.solbetor.mobile.common.entities.stitchedads.StitchedAd
import com.solbetor.mobile.common.interfaces.StationListListener
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.FilteringUtilsDelegate
import com.solbetor.mobile.station.StringRes
import com.solbetor.mobile.station.ui.list.items.DistanceHeaderListItem
import com.solbetor.mobile.station.ui.list.items.ListItem
import com.solbetor.mobile.station.ui.list.items.RemainingStationsListItem
import com.solbetor.mobile.station.ui.list.items.StationListItem
import com.solbetor.mobile.station.ui.list.rows.station.station.StationListRemainingStationsRow
import io.reactivex.rxjava3.disposables.Disposable

/**
 * the find-gas tab's station list (the host the current version's event index names; written from the list's
 * rows and items): the stations of the list's searches, filtered and sorted as the list's filter group says
 * (`FilteringUtilsDelegate.filterAndSort`: brands, amenities, rating; by price of the fuel type or by distance), under a
 * header naming the fuel type and the sort; a search in flight shows progress, a failed one or one without stations says
 * so. The rows' taps open the station's details or its price report.
 */
class StationListPresenter(
    private val view: StationListView,
    private val queryService: StationListQueryServiceDelegate,
    private val filteringUtils: FilteringUtilsDelegate,
    private val dataManager: DataManagerDelegate,
    private val locationManager: LocationManager2,
    private val text: (Int) -> String
) : StationListListener, StationListRemainingStationsRow.RemainingStationsListener {
    private var results: Disposable? = null

    fun start() {
        results = queryService.getSearchResults().subscribe(::onSearchResult)
    }

    fun stop() {
        results?.dispose()
        results = null
    }

    /** The filters may have changed (the filter screen, the ribbon): the loaded stations are listed again. */
    fun refresh() {
        queryService.getStationCollection()?.let(::showStations)
    }

    private fun onSearchResult(result: SearchQueryResult) {
        view.showProgress(result.resultStatus == SearchQueryResultStatus.INFLIGHT)
        when (result.resultStatus) {
            SearchQueryResultStatus.SUCCESS -> showStations(result.wsStationCollection)
            SearchQueryResultStatus.ERROR -> {
                view.showItems(emptyList())
                view.showMessage(StringRes.station_list_error)
            }
            else -> Unit
        }
    }

    private fun showStations(collection: WsStationCollection?) {
        val wsStations = collection?.stations.orEmpty()
        val filterGroup = queryService.getFilterGroup()
        val stations = wsStations.map { Station(it, locationManager.lastLocation) }.toMutableList()
        stations.forEach { handStitchedAd(it, collection?.stitchedAds.orEmpty()) }
        // the stations the filters leave out are counted in the remaining-stations row after the list, and shown
        // below it once its button is tapped (the filter group's shouldShowFilteredOutStations, which the filter screen resets)
        val filteredOut = ArrayList<Station>()
        filteringUtils.filterAndSort(stations, filteredOut, filterGroup, queryService.getStationCollection())
        if (stations.isEmpty() && filteredOut.isEmpty()) {
            view.showItems(emptyList())
            view.showMessage(StringRes.station_list_empty)
            return
        }
        view.hideMessage()
        val fuelType = filterGroup.getSelectedFuelType()
        val country = wsStations.first().info?.country
        val fuelName = dataManager.fuelGroupLookup?.values()?.firstOrNull { it.id == fuelType }?.getLocalName(country).orEmpty()
        val sorted = text(if (filterGroup.getSelectedSortType() == FilteringUtilsDelegate.SORT_PRICE) StringRes.station_list_by_price
            else StringRes.station_list_by_distance)
        val items = ArrayList<ListItem>()
        items.add(DistanceHeaderListItem(fuelName, sorted, DistanceHeaderListItem.HeaderType.CONTEXT_BAR))
        stations.mapTo(items) { StationListItem(it, this) }
        if (filteredOut.isNotEmpty()) {
            items.add(RemainingStationsListItem(filteredOut.size, filterGroup.shouldShowFilteredOutStations, this))
            if (filterGroup.shouldShowFilteredOutStations) filteredOut.mapTo(items) { StationListItem(it, this) }
        }
        view.showItems(items)
    }

    /** a station gets the collection's valid stitched ad naming it (the one of highest priority), shown in its row. */
    private fun handStitchedAd(station: Station, stitchedAds: List<StitchedAd>) {
        val ad = stitchedAds.filter { ad -> ad.isValid() && ad.stations.orEmpty().any { it.stationId == station.station.id } }
            .maxByOrNull { it.priority } ?: return
        station.stitchedAd = ad
        station.isShowStitchedAd = true
    }

    /** the remaining-stations row's button: the stations the filters left out show below it. */
    override fun onShowRemainingStations() {
        queryService.getFilterGroup().shouldShowFilteredOutStations = true
        refresh()
    }

    override fun onStationClicked(station: Station, position: Int) = view.openStation(station)

    override fun onReportPricesClicked(station: Station?, source: String) {
        station?.let(view::openPriceReport)
    }
}
