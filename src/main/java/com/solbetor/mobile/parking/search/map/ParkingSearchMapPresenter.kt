/*
 * Connects a Google Maps parking-search screen to shared search state: lifecycle events go to the
 * map view, AppState fields and view-model LiveData are observed, and quote lists become map
 * markers. Each new filteredQuotes list goes through updateMarkers, which reconciles markerMap
 * (quote id to marker and quote), and then through fitBoundsToQuotes, which frames the camera.
 * Camera moves with reason 1 write a new centre and radius into AppState as MAP_SCROLL, while date
 * or time changes clear every marker and set ADDRESS. Selection lives in the view model as
 * selectedMarker and selectedQuote, and a marker's snippet is used as its quote id. The observers
 * start only when subscribeToData is called, and all of them are bound to lifecycleOwner.
 */
package com.solbetor.mobile.parking.search.map

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.ParkingSearchMapPinClickedEvent
import com.solbetor.mobile.common.di.DistanceUtils
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.parking.search.SearchMapResultType
import com.solbetor.mobile.parking.search.SearchMapViewModel
import com.solbetor.mobile.parking.search.mylocationButton.MyLocationViewModel
import com.solbetor.mobile.parking.webservices.entities.ParkingQuote
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import java.util.ArrayList
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.AppState
import unnamed.ViewModelDelegate

/**
 * Holds no marker state itself: markers, selection and camera-move reason are kept in
 * ParkingSearchMapViewModel, so they follow that view model's lifetime rather than this
 * presenter's.
 */
class ParkingSearchMapPresenter(
    private val parkingSearchMapDelegate: ParkingMapView,
    private val viewModelDelegate: ViewModelDelegate,
    private val lifecycleOwner: LifecycleOwner,
    private val locationManagerDelegate: LocationManager2,
    private val distanceUtilsDelegate: DistanceUtils,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource
) : DefaultLifecycleObserver {
    /**
     * Each view model is fetched from the delegate on first access, not at construction.
     */
    private val mapViewModelLazy = lazy {
        viewModelDelegate.getViewModel(ParkingSearchMapViewModel::class.java) as ParkingSearchMapViewModel
    }

    private val searchViewModelLazy = lazy {
        viewModelDelegate.getViewModel(SearchMapViewModel::class.java) as SearchMapViewModel
    }

    private val myLocationViewModelLazy = lazy {
        viewModelDelegate.getViewModel(MyLocationViewModel::class.java) as MyLocationViewModel
    }

    private val viewModel: ParkingSearchMapViewModel by mapViewModelLazy

    private val myLocationViewModel: MyLocationViewModel by myLocationViewModelLazy

    private val searchViewModel: SearchMapViewModel by searchViewModelLazy

    init {
        // Registering in init means the lifecycle callbacks below drive the map view for as long
        // as the owner lives.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        parkingSearchMapDelegate.stopMapView()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        parkingSearchMapDelegate.pauseMapView()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        parkingSearchMapDelegate.destroyMapView()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        parkingSearchMapDelegate.createMapView()
        // The permission flag is read once, when the map is created.
        parkingSearchMapDelegate.initMap(locationManagerDelegate.hasLocationPermission())
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Coming back to the screen drops any selection, so no pin stays priced and selectedQuote
        // is null.
        refreshSelectedMarker()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        parkingSearchMapDelegate.resumeMapView()
    }

    fun onMarkerClick(marker: Marker?): Boolean =
        if (marker?.tag == CURRENT_LOCATION_TAG) {
            // Returning false leaves the click on the current-location marker to the map's default
            // handling.
            false
        } else {
            analyticsDelegate.logEvent(
                ParkingSearchMapPinClickedEvent(
                    analyticsSource,
                    "Map_Pin"
                )
            )
            // The previous marker is reset before being replaced, or it would keep the state set
            // by setMarkerPrice.
            clearSelection(viewModel.selectedMarker)
            viewModel.selectedMarker = marker
            parkingSearchMapDelegate.setMarkerPrice(marker, viewModel.markerMap[marker?.snippet]?.second?.label)
            // Becomes null when the snippet has no entry in markerMap.
            viewModel.selectedQuote.value = viewModel.markerMap[marker?.snippet]?.second
            true
        }

    fun onMapMoveStarted(reason: Int) {
        // Saved for onMapCameraChanged, which acts only on moves with this reason equal to 1.
        viewModel.cameraMoveReason = reason
        viewModel.selectedQuote.value = null
        clearSelection(viewModel.selectedMarker)
    }

    fun onMapCameraChanged(
        farLeft: LatLng,
        farRight: LatLng,
        nearLeft: LatLng,
        nearRight: LatLng,
        mapCenter: LatLng
    ) {
        if (viewModel.cameraMoveReason == 1) {
            // A new search area is published only for moves with reason 1, so camera changes made
            // by fitBounds or moveCameraTo do not start a search.
            val radius: Double = computeSearchRadius(farLeft, farRight, nearLeft, nearRight)
            AppState.searchLocation.value = GPSLocation(mapCenter.latitude, mapCenter.longitude)
            AppState.searchRadius.value = radius
            AppState.searchResultType.value = SearchMapResultType.MAP_SCROLL
        }
    }

    fun subscribeToData() {
        // With no search location yet, the camera first jumps to the device location, which also
        // sets searchLocation.
        if (AppState.searchLocation.value == null) {
            moveToCurrentLocation()
        }
        observeQuotes()
        observeLoadingState()

        // A non-null change to the start or end date or time invalidates the current markers.
        AppState.startDate.observe(lifecycleOwner, Observer { localDate ->
            if (localDate != null) {
                searchViewModelInvalidated()
            }
        })

        AppState.startTime.observe(
            lifecycleOwner,
            Observer { localTime ->
                if (localTime != null) {
                    searchViewModelInvalidated()
                }
            }
        )

        AppState.endDate.observe(lifecycleOwner, Observer { localDate ->
            if (localDate != null) {
                searchViewModelInvalidated()
            }
        })

        AppState.endTime.observe(lifecycleOwner, Observer { localTime ->
            if (localTime != null) {
                searchViewModelInvalidated()
            }
        })

        AppState.searchLocation.observe(lifecycleOwner, Observer { location ->
            parkingSearchMapDelegate.setCurrentLocationMarker(location?.let { LatLng(location.latitude, location.longitude) })
        })
    }

    fun refreshSelectedMarker() {
        if (viewModel.selectedMarker != null) {
            // Uses the same markerMap lookup as clearSelection, then also clears the selected
            // quote.
            parkingSearchMapDelegate.resetMarkerPrice(
                viewModel.markerMap[viewModel.selectedMarker?.snippet]?.first,
                viewModel.markerMap[viewModel.selectedMarker?.snippet]?.second?.label
            )
            viewModel.selectedQuote.value = null
            viewModel.selectedMarker = null
        }
    }

    private fun observeQuotes() {
        searchViewModel.filteredQuotes.observe(
            lifecycleOwner,
            Observer<List<ParkingQuote>?> { listing ->
                updateMarkers(listing)
                fitBoundsToQuotes(listing)
                // The toast shows only when no filters are set and the list is null or empty; an
                // empty list under filters is not treated as outside the service area.
                if (searchViewModel.filters
                        .isEmpty() && (listing == null || listing.isEmpty())
                ) {
                    parkingSearchMapDelegate.showOutsideServiceAreaToast()
                }
            }
        )
    }

    private fun observeLoadingState() {
        myLocationViewModel.myLocationRequested.observe(
            lifecycleOwner,
            Observer { loading ->
                loading?.let {
                    // Only a true value moves the camera; false and null are ignored.
                    if (it) {
                        moveToCurrentLocation()
                    }
                }
            }
        )
    }

    private fun searchViewModelInvalidated() {
        // Markers are removed from the map before markerMap is cleared, since clearing first would
        // lose the marker references.
        for (marker in viewModel.markerMap.entries) {
            parkingSearchMapDelegate.removeMarker(marker.value.first)
        }
        viewModel.markerMap.clear()
        viewModel.selectedMarker = null
        viewModel.selectedQuote.value = null
        AppState.searchResultType.value = SearchMapResultType.ADDRESS
    }

    /**
     * Reconciles markerMap with the listing. For example, with map entries A and B and a listing
     * of B and C, B keeps its marker and takes the new quote, C gets a new marker, and A is
     * removed. A null listing removes every entry.
     */
    private fun updateMarkers(listing: List<ParkingQuote>?) {
        listing?.let {
            listing.forEach { quote ->
                quote.label?.let {
                    // Quotes with a null or blank label get no marker, but an existing entry with
                    // that id is still kept by the removal pass.
                    if (!it.isBlank()) {
                        if (viewModel.markerMap.containsKey(quote.id)) {
                            viewModel.markerMap[quote.id] =
                                Pair(viewModel.markerMap[quote.id]?.first, quote)
                        } else {
                            val marker = parkingSearchMapDelegate.addQuoteMarker(it, quote)
                            viewModel.markerMap[quote.id] = Pair(marker, quote)
                        }
                        if (viewModel.selectedMarker?.snippet == quote.id) {
                            // Reapplies the price to the selected marker, so the selection
                            // survives a list refresh.
                            parkingSearchMapDelegate.setMarkerPrice(
                                viewModel.markerMap[quote.id]?.first,
                                it
                            )
                        }
                    }
                }
            }
        }
        // Ids are collected first and removed afterwards, so the key set is not changed while it
        // is being iterated.
        val markerToRemove = ArrayList<String>()
        val parkingQuotes = viewModel.markerMap.keys
        parkingQuotes.forEach { parkingQuoteId ->
            val foundParkingQuote = listing?.firstOrNull { it.id == parkingQuoteId }
            if (foundParkingQuote == null) {
                markerToRemove.add(parkingQuoteId)
            }
        }

        markerToRemove.forEach { id ->
            val pair = viewModel.markerMap.remove(id)
            // Takes the marker off the map as well as out of markerMap.
            pair?.first?.remove()
        }
    }

    private fun moveToCurrentLocation() {
        val currentLocation = locationManagerDelegate.lastLocation
        // NO_LOCATION is the sentinel for no last known location.
        if (currentLocation == LocationManager2.NO_LOCATION) {
            // No last known location
            parkingSearchMapDelegate.onLocationUnavailable()
        } else {
            AppState.searchLocationName.value = "Current Location"
            parkingSearchMapDelegate.moveCameraTo(currentLocation)
            // Written after the camera move, which triggers the searchLocation observer that
            // places the current-location marker.
            AppState.searchLocation.value =
                GPSLocation(currentLocation.latitude, currentLocation.longitude)

            AppState.searchResultType.value = SearchMapResultType.ADDRESS
        }
    }

    private fun clearSelection(selectedMarker: Marker?) {
        // A null marker is a no-op, and selectedQuote is left unchanged.
        selectedMarker?.let { marker ->
            parkingSearchMapDelegate.resetMarkerPrice(
                viewModel.markerMap[marker.snippet]?.first,
                viewModel.markerMap[marker.snippet]?.second?.label
            )
            viewModel.selectedMarker = null
        }
    }

    private fun fitBoundsToQuotes(quotesList: List<ParkingQuote>?) {
        // Skipped for MAP_SCROLL results, so the user's own panning is not overridden by an
        // automatic fit.
        if (searchViewModel.searchResult.value?.resultType != SearchMapResultType.MAP_SCROLL) {
            quotesList?.let {
                val builder = LatLngBounds.Builder()
                val currentLocation = AppState.searchLocation.value
                if (currentLocation != null) {
                    builder.include(
                        LatLng(
                            currentLocation.latitude,
                            currentLocation.longitude
                        )
                    )
                }
                // build is only reached when at least one quote was included, so the builder
                // always has points.
                if (quotesList.isNotEmpty()) {
                    for (parkingQuote in quotesList) {
                        builder.include(
                            LatLng(
                                parkingQuote.latitude,
                                parkingQuote.longitude
                            )
                        )
                    }

                    val bounds: LatLngBounds = builder.build()
                    parkingSearchMapDelegate.fitBounds(bounds)
                } else {
                    // With no quotes, the camera centres on the search location instead.
                    AppState.searchLocation.value?.let { gpsLocation ->
                        parkingSearchMapDelegate.moveCameraTo(gpsLocation)
                    }
                }
            }
        }
    }

    /**
     * Measures the view's width at mid-latitude and its height at mid-longitude, then takes half
     * of the smaller one, the radius of a circle that fits inside the view. For example, a width
     * of 2000 m and a height of 3000 m give 2000, and 1000 m is passed to convertDistance.
     */
    private fun computeSearchRadius(
        topLeft: LatLng, topRight: LatLng, bottomLeft: LatLng,
        bottomRight: LatLng
    ): Double {
        val topResults = FloatArray(1)
        val bottomResults = FloatArray(1)
        GPSLocation.distanceBetween(
            (topLeft.latitude + bottomLeft.latitude) / 2,
            topLeft.longitude, (topRight.latitude + bottomRight.latitude) / 2,
            topRight.longitude, topResults
        )
        GPSLocation.distanceBetween(
            topRight.latitude, (topRight.longitude + topLeft.longitude) / 2,
            bottomRight.latitude, (bottomRight.longitude + bottomLeft.longitude) / 2,
            bottomResults
        )
        // Both distances are read from the first element of the result arrays filled by
        // distanceBetween.
        val meters = if (topResults[0] < bottomResults[0]) topResults[0] else bottomResults[0]
        return distanceUtilsDelegate.convertDistance(meters / 2.0, 1)
    }

    companion object {
        val MAX_RESULTS = 100
        /** The space (px) kept around the quotes when the camera fits them. */
        const val CAMERA_PADDING = 120
        /**
         * Matched against Marker.tag in onMarkerClick to tell the current-location marker apart
         * from quote markers.
         */
        val CURRENT_LOCATION_TAG = "current_location_marker"
    }
}
