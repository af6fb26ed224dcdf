/*
 * Drives the search panel from the history card to the city results. open builds a status row from
 * the location checks, then adds recent searches read from SharedPreferences. search runs one
 * cancellable city autocomplete request at a time. Row taps become EventBus events for the picker
 * to handle, and remember writes a chosen place back to the recent list.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.station.picker.searchview

import android.content.SharedPreferences
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.ui.station.search.CommonSearchRowModel
import com.solbetor.mobile.common.ui.station.search.CommonSearchRowModel.RowType
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.CurrentSearchRowClickedEvent
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.LocationPermissionNotGrantedRowClickedEvent
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.LocationServicesNotEnabledRowClickedEvent
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.RecentSearchRowClickedEvent
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.SearchResultsRowClickedEvent
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.SearchTextTooShortEvent
import com.solbetor.mobile.webservices.rx.webapi.stations.StationsApi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * The picker's search panel: the history card (the current location, or why it can't be used, then the places
 * searched before, newest first) and the cities matching the text typed (three letters at least). A place row is
 * titled "City, State" with its country under it.
 */
class Experiments(
    private val view: SearchContract,
    private val bus: EventBus,
    private val api: StationsApi.API,
    private val locationManager: LocationManager2,
    private val recentSearches: SharedPreferences
) {
    /**
     * Holds the in-flight autocomplete request. search and close dispose it, so a late response
     * cannot overwrite newer results or reappear after the panel is hidden.
     */
    private var lookup: Disposable? = null

    /**
     * Starts with an empty adapter and the panel hidden. Rows appear only when open or search
     * fills them.
     */
    fun load() {
        view.initAdapter(emptyList())
        view.setupRecyclerView()
        view.hide()
    }

    /** Shows the history card. */
    fun open() {
        // The first row is always exactly one of three states, checked in order: permission is
        // tested before location services.
        val rows = ArrayList<CommonSearchRowModel>()
        rows += when {
            !locationManager.hasLocationPermission() -> CommonSearchRowModel(view.getLocationPermissionNotGrantedMessage(), null, RowType.LocationPermissionNotGranted)
            !locationManager.isLocationServicesEnabled -> CommonSearchRowModel(view.getLocationServicesNotEnabledMessage(), null, RowType.LocationServicesNotEnabled)
            else -> CommonSearchRowModel(view.getCurrentLocationLabel(), null, RowType.CurrentLocation)
        }
        // Recent entries are stored as "title|subtitle". For example, "Austin, TX|US" yields the
        // title "Austin, TX" and the subtitle "US". An entry saved with no subtitle reads back
        // with an empty subtitle, not null.
        recent().forEach { rows += CommonSearchRowModel(it.substringBefore('|'), it.substringAfter('|'), RowType.RecentSearch) }
        view.showHistory(rows)
        view.showCard()
        view.show()
    }

    /**
     * Disposing the lookup here stops a pending search from calling setSearchResults after hiding.
     */
    fun close() {
        lookup?.dispose()
        view.hide()
    }

    fun search(text: String) {
        // The previous request is cancelled even when the new text turns out too short, so no old
        // result arrives afterwards.
        lookup?.dispose()
        // Length is checked after trimming. For example, "  ab " trims to "ab", whose length of 2
        // is under 3, so only the too-short event is posted.
        if (text.trim().length < MIN_LENGTH) {
            bus.post(SearchTextTooShortEvent())
            return
        }
        lookup = api.autoCompleteCityQuery(searchText = text.trim(), numberToReturn = MAX_RESULTS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val rows = response.payload?.cityStateCollection.orEmpty()
                    .map { CommonSearchRowModel("${it.city}, ${it.state}", it.country, RowType.SearchResult) }
                // A payload with no city collection gives an empty list, so an empty result set is
                // still shown.
                view.setSearchResults(rows)
                view.showResults()
            }, {
                // A failed request shows an empty result list rather than an error.
                view.setSearchResults(emptyList())
                view.showResults()
            })
    }

    /**
     * Any row type besides the three status types, including RecentSearch, is posted as a
     * recent-search click that carries the row.
     */
    fun onRecentRowClick(row: CommonSearchRowModel) = bus.post(
        when (row.rowType) {
            RowType.CurrentLocation -> CurrentSearchRowClickedEvent()
            RowType.LocationPermissionNotGranted -> LocationPermissionNotGrantedRowClickedEvent()
            RowType.LocationServicesNotEnabled -> LocationServicesNotEnabledRowClickedEvent()
            else -> RecentSearchRowClickedEvent(row)
        }
    )

    fun onSearchResultClick(row: CommonSearchRowModel) = bus.post(SearchResultsRowClickedEvent(row))

    /** Keeps the place first among the recent searches (five at most). */
    fun remember(row: CommonSearchRowModel) {
        val entry = "${row.title}|${row.subtitle.orEmpty()}"
        // Moves an existing entry to the front instead of duplicating it, then caps the list at
        // five. For example, remembering C in [A,B,C,D,E] gives [C,A,B,D,E], while a new F gives
        // [F,A,B,C,D] and drops E.
        val kept = (listOf(entry) + recent().filter { it != entry }).take(MAX_RECENT)
        // The list is joined with newlines, which is how recent() splits it again. apply writes
        // asynchronously.
        recentSearches.edit().putString(KEY_RECENT, kept.joinToString("\n")).apply()
    }

    /**
     * A missing key yields an empty list. Empty pieces are filtered out because splitting an empty
     * string yields one empty element.
     */
    private fun recent() = recentSearches.getString(KEY_RECENT, null)?.split('\n')?.filter { it.isNotEmpty() }.orEmpty()

    companion object {
        const val MIN_LENGTH = 3
        const val MAX_RESULTS = 10
        const val MAX_RECENT = 5
        const val KEY_RECENT = "station_picker_recent_searches"
    }
}
