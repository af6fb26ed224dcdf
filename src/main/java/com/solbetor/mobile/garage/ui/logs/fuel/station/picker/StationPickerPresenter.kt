/*
 * Ties the picker's child presenters together: bindViews stores them and registers for their
 * EventBus events, which arrive on the main thread. Stations come from StationsApi through load,
 * which keeps one request in flight and hands results to the map presenter. The pick lives in
 * selected, and select and deselect mirror it to the map, the card and the select button.
 * bindViews must run before initialize and any event, and saveState and initialize carry the pick
 * and searched city across recreation.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.station.picker

import android.os.Bundle
import com.google.android.gms.maps.model.LatLng
import com.solbetor.mobile.common.entities.garage.ManualStation
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v2.WsStationCollection
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.ui.station.search.CommonSearchRowModel
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.details.StationDetailsPresenter
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.errorview.StationSearchErrorPresenter
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.mapview.FuelLogStationPresenter
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.searchbar.StationSearchBarPresenter
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.searchview.Experiments
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.selectbutton.SelectButtonPresenter
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.rx.webapi.stations.StationsApi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fuel log's station picker: the stations around the fuel log's place (else the device's location) on the map,
 * those of the area the user moves the map to, or of a city searched for. A tapped marker shows its station's card
 * and the select button returns it; with none picked the button opens the manual entry. Back closes the search, then
 * lets the picked station go, then leaves.
 */
class StationPickerPresenter(
    private val view: StationPickerView,
    private val bus: EventBus,
    private val api: StationsApi.API,
    private val locationManager: LocationManager2,
    private val fuelId: () -> Int
) {
    /**
     * Set only by bindViews; using any of them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var map: FuelLogStationPresenter
    private lateinit var details: StationDetailsPresenter
    private lateinit var selectButton: SelectButtonPresenter
    private lateinit var searchBar: StationSearchBarPresenter
    private lateinit var search: Experiments
    private lateinit var error: StationSearchErrorPresenter

    /**
     * Where stations are loaded around and the camera opens; null when neither the log's place nor
     * a device location is usable.
     */
    private var start: LatLng? = null
    /**
     * The last searched city's title, shown in the search bar when the search closes and kept
     * across recreation.
     */
    private var place: String? = null
    /**
     * The station request in flight; load disposes it first, so a late response can't replace
     * newer results.
     */
    private var query: Disposable? = null

    var selected: WsStation? = null
        private set
    var isSearchOpen = false
        private set

    fun bindViews(
        map: FuelLogStationPresenter,
        details: StationDetailsPresenter,
        selectButton: SelectButtonPresenter,
        searchBar: StationSearchBarPresenter,
        search: Experiments,
        error: StationSearchErrorPresenter
    ) {
        this.map = map
        this.details = details
        this.selectButton = selectButton
        this.searchBar = searchBar
        this.search = search
        this.error = error
        // The check keeps a second bindViews from registering again, which EventBus rejects with
        // an exception.
        if (!bus.isRegistered(this)) bus.register(this)
    }

    /** The fuel log's place when it has one (0,0 is none), else the device's last location. */
    fun initialize(savedInstanceState: Bundle?, lat: Double?, lng: Double?) {
        // Exactly 0,0 counts as no place: (0.0, 0.0) falls back to the device, while (0.0, 12.5)
        // is kept.
        start = if (lat != null && lng != null && (lat != 0.0 || lng != 0.0)) LatLng(lat, lng) else deviceLocation()
        map.initMap(savedInstanceState)
        // Permission is asked for only when it is not granted and there is no start point.
        if (!locationManager.hasLocationPermission() && start == null) view.requestLocationPermission()
        val station = savedInstanceState?.getParcelable<WsStation>(KEY_STATION)
        place = savedInstanceState?.getString(KEY_PLACE)
        // The first load isn't zoomed; without a start point only the toast shows and the map gets
        // no stations.
        start?.let { load(api.stationsByNearMeQuery(fuelId = fuelId(), lat = it.latitude, lng = it.longitude), false) }
            ?: view.showToast()
        // A restored pick is reselected; if the map isn't ready yet, onMapReadyEvent reselects it
        // on the map.
        station?.let { select(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMapReadyEvent(event: MapReadyEvent) {
        val station = selected
        // Without a start point the camera opens on FAR.
        start?.let { map.moveTo(it) } ?: map.moveToFar(FAR)
        // Stations loaded before the map was ready got no markers, so the stored list is shown
        // again now.
        map.showStations(map.getStations(), false)
        station?.let { map.selectStation(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMapCameraIdleEvent(event: MapCameraIdleEvent) {
        // Only gesture-driven moves reload, so camera moves made by code, such as fitting a city's
        // stations, keep the current results.
        if (!event.byUser) return
        val b = event.bounds
        // The API's corners come from the bounds: SW (40, -75) and NE (41, -74) give nw (41, -75)
        // and se (40, -74), all as floats.
        load(api.stationsByMapQuery(nwLat = b.northeast.latitude.toFloat(), nwLng = b.southwest.longitude.toFloat(),
            seLat = b.southwest.latitude.toFloat(), seLng = b.northeast.longitude.toFloat(), viewportWidth = event.width,
            viewportHeight = event.height, dpi = event.dpi, fuelId = fuelId()), false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStationMarkerClickedEvent(event: StationMarkerClickedEvent) {
        // An id not among the loaded stations is ignored.
        map.getIdLookupCache()[event.stationId]?.let { select(it) }
    }

    /**
     * The map posts this before the new marker's click event, so only the map's highlight is
     * cleared here; select then replaces the rest.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeselectPreviousSelectedMarkerEvent(event: DeselectPreviousSelectedMarkerEvent) = map.clearSelection()

    /**
     * The map gets bottom padding when the card shows and loses it only after the card's hide
     * animation ends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDetailsCardShownEvent(event: DetailsCardShownEvent) = map.padForDetails()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHideDetailsCardEndEvent(event: HideDetailsCardEndEvent) = map.clearPadding()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMapClickedEvent(event: MapClickedEvent) = deselect()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedStationClickedEvent(event: SelectedStationClickedEvent) {
        selected?.let { map.animateTo(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectButtonClickedEvent(event: SelectButtonClickedEvent) {
        // With nothing picked, the button opens manual entry, whose result comes back through
        // handleManualStationResult.
        val station = selected
        if (station == null) {
            view.startManualStationEntry()
        } else {
            view.returnStation(station)
            view.finish()
        }
    }

    fun handleManualStationResult(manualStation: ManualStation) {
        view.returnManualStation(manualStation)
        view.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchBarClickedEvent(event: SearchBarClickedEvent) {
        // Opening the search lets the picked station go first.
        deselect()
        isSearchOpen = true
        searchBar.startEditing()
        search.open()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelButtonClickedEvent(event: CancelButtonClickedEvent) = closeSearch()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchTextChangedEvent(event: SearchTextChangedEvent) {
        // Text changes while the search is closed are ignored.
        if (isSearchOpen) search.search(event.text)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchTextTooShortEvent(event: SearchTextTooShortEvent) = search.open()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCurrentSearchRowClickedEvent(event: CurrentSearchRowClickedEvent) {
        // The city is forgotten before closing, so the bar shows none; without a device location
        // only the toast shows and the start stays.
        place = null
        closeSearch()
        val location = deviceLocation() ?: return view.showToast()
        start = location
        map.moveTo(location)
        load(api.stationsByNearMeQuery(fuelId = fuelId(), lat = location.latitude, lng = location.longitude), false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecentSearchRowClickedEvent(event: RecentSearchRowClickedEvent) = searchPlace(event.row)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchResultsRowClickedEvent(event: SearchResultsRowClickedEvent) = searchPlace(event.row)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationPermissionNotGrantedRowClicked(event: LocationPermissionNotGrantedRowClickedEvent) = view.requestLocationPermission()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationServicesNotEnabledRowClickedEvent(event: LocationServicesNotEnabledRowClickedEvent) = view.openLocationSettings()

    /** True when back was used here: to close the search or let the picked station go. */
    fun handleBackPress(): Boolean = when {
        // The search closes before any pick is let go; false leaves back to the caller.
        isSearchOpen -> { closeSearch(); true }
        selected != null -> { deselect(); true }
        else -> false
    }

    fun saveState(outState: Bundle) {
        // selected may be null, and the Bundle then holds null for that key.
        outState.putParcelable(KEY_STATION, selected)
        outState.putString(KEY_PLACE, place)
        map.saveState(outState)
    }

    fun onStart() = map.onStart()
    fun onResume() = map.onResume()
    fun onPause() = map.onPause()
    fun onStop() = map.onStop()
    fun onLowMemory() = map.onLowMemory()

    fun onDestroy() {
        // The pending query and the bus registration end before the map is destroyed.
        query?.dispose()
        search.close()
        bus.unregister(this)
        map.onDestroy()
    }

    /** A city row ("City, State" over its country): its stations, the camera fitted to them. */
    private fun searchPlace(row: CommonSearchRowModel) {
        // The title splits at the first ", ": "Austin, TX" gives city "Austin" and state "TX",
        // while "Paris" gives "Paris" and an empty state; a null subtitle sends an empty country.
        search.remember(row)
        place = row.title
        closeSearch()
        load(api.stationsByCityQuery(fuelId = fuelId(), city = row.title.substringBefore(", "),
            state = row.title.substringAfter(", ", ""), country = row.subtitle.orEmpty()), true)
    }

    private fun closeSearch() {
        isSearchOpen = false
        search.close()
        // The bar shows the searched city, or nothing after the current location was chosen.
        searchBar.stopEditing(place)
    }

    private fun select(station: WsStation) {
        selected = station
        // The map, the card and the select button are updated together, and deselect undoes each
        // of them.
        map.selectStation(station)
        details.showStation(station)
        selectButton.setStationSelected(true)
    }

    private fun deselect() {
        // With nothing picked there is nothing to undo.
        if (selected == null) return
        selected = null
        map.clearSelection()
        details.hideDetails()
        selectButton.setStationSelected(false)
    }

    /** Stations on the map from [single]; a failed search or one without stations says so. */
    private fun load(single: Single<ResponseMessage<WsStationCollection>>, zoom: Boolean) {
        query?.dispose()
        view.showProgress()
        query = single.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view.hideProgress()
                val stations = response.payload?.stations.orEmpty()
                // The message shows for a non-success code or an empty list and hides otherwise; a
                // success with three stations hides it.
                error.showError(response.responseCode != ResponseMessage.RESPONSE_CODE_SUCCESS || stations.isEmpty())
                // A pick missing from the new list is let go; with none picked, deselect returns
                // at once.
                if (stations.none { it.id == selected?.id }) deselect()
                // Only a city search fits the camera to the results.
                map.showStations(stations, zoom)
            }, {
                view.hideProgress()
                // On failure the message shows, and the stations and the pick already on the map
                // stay.
                error.showError(true)
            })
    }

    /**
     * Null without permission, or when the last location equals DEFAULT_LOCATION.
     */
    private fun deviceLocation(): LatLng? = locationManager.lastLocation
        .takeIf { locationManager.hasLocationPermission() && it != LocationManager2.DEFAULT_LOCATION }
        ?.let { LatLng(it.latitude, it.longitude) }

    companion object {
        const val KEY_STATION = "station_picker_station"
        const val KEY_PLACE = "station_picker_place"

        /** Where the map opens without any location: the whole continent in view. */
        val FAR = LatLng(39.8, -98.6)
    }
}
