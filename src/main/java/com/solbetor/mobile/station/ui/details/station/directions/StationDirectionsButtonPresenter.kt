/*
 * Drives a station-details directions button from the venue and map state held by VenueViewModel.
 * It shows the button only when a venue is known and the map is contracted, and its text depends
 * on whether the device location is usable. Registering as a lifecycle observer in init makes
 * onStart attach the LiveData observers and onStop detach them. The first venue emission also
 * starts observing home repository routes, whose "Get_Directions_Clicked" events set
 * directionsTracked and trigger storing DirectionData. The observers write selectedVenue, mapState
 * and directionsTracked, which the refresh and click paths then read.
 */
package com.solbetor.mobile.station.ui.details.station.directions

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged

import com.solbetor.mobile.analytics.events.GetDirectionsClickedEvent
import com.solbetor.mobile.analytics.events.StationDirectionsOpenedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.entities.DirectionData
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.SARSearch
import com.solbetor.mobile.common.entities.SearchMode
import com.solbetor.mobile.common.entities.responses.v2.WsVenue
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.station.ui.details.models.MapState
import com.solbetor.mobile.station.ui.details.viewmodels.VenueViewModel

import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.DrivesDelegate
import unnamed.HomeRepository
import unnamed.ViewModelDelegate
import unnamed.toAnalyticsFilters

class StationDirectionsButtonPresenter(private val delegate: StationDirectionsButtonDelegate, private val lifecycleOwner: LifecycleOwner, private val viewModelDelegate: ViewModelDelegate, private val locationManagerDelegate: LocationManager2, private val dataManagerDelegate: DataManagerDelegate, private val mappingsManagerDelegate: MappingsManager, private val analyticsDelegate: AnalyticsDelegate, private val listener: StationDirectionsButtonView.DirectionsListener, private val analyticsSource: AnalyticsSource, private val stationListQueryServiceDelegate: StationListQueryServiceDelegate, private val homeRepositoryDelegate: HomeRepository, private val drivesDelegate: DrivesDelegate) : DefaultLifecycleObserver  {
    private var selectedVenue: WsVenue? = null
    /**
     * Becomes true when at least one route carrying a "Get_Directions_Clicked" event is active;
     * while true, clicks skip the opened event and do not open directions.
     */
    private var directionsTracked = false
    /**
     * Each observe call below registers a new Observer, and the venue observer runs on every
     * emission and again after each onStart; this flag keeps the routes observation to a single
     * registration.
     */
    private var routesObserved = false
    /**
     * Starts as CONTRACTED, so the button can show as soon as a venue arrives; a null value from
     * the view model hides it.
     */
    private var mapState: MapState? = MapState.CONTRACTED

    /**
     * Lazy, so getViewModel is first called in onStart rather than in the constructor.
     */
    private val viewModel by lazy {
        viewModelDelegate.getViewModel(VenueViewModel::class.java) as VenueViewModel
    }

    /**
     * Runs on every emission, null included, and a null venue hides the button.
     */
    private val venueObserver = Observer<WsVenue?> { venue ->
        selectedVenue = venue
        refreshUi()
        if (!routesObserved) {
            routesObserved = true
            observeDirectionsRoutes()
        }
    }

    private val mapStateObserver = Observer<MapState?> { mapState ->
        this@StationDirectionsButtonPresenter.mapState = mapState
        refreshUi()
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Bound to lifecycleOwner, so it stays registered across onStop and is only dropped when the
     * owner is destroyed; distinctUntilChanged skips repeated equal route lists.
     */
    private fun observeDirectionsRoutes() =
        homeRepositoryDelegate.getRoutes().distinctUntilChanged().observe(lifecycleOwner, Observer { routes ->
            if (routes != null) {
                // Routes that arrive before any venue is selected are ignored, and
                // directionsTracked keeps its previous value.
                selectedVenue?.let { venue ->
                    val directionTrackingEvents =
                        routes.filter { it.events.any { e -> e.name == "Get_Directions_Clicked" } }
                    directionsTracked =
                        directionTrackingEvents.filter { it.status.isActive }.isNotEmpty()
                    // Example: route A is active and route B is inactive, and both carry the
                    // event; directionsTracked becomes true and direction data is still stored
                    // because of B.
                    if (directionTrackingEvents.filterNot { it.status.isActive }.isNotEmpty()) {
                        if (stationListQueryServiceDelegate.search?.mode == SearchMode.SAR) {
                            // The cast relies on SAR mode always meaning the search is a
                            // SARSearch; the stored data then holds the search start and
                            // destination as well as the venue coordinates.
                            val sarSearch = stationListQueryServiceDelegate.search as SARSearch
                            dataManagerDelegate.setDirectionData(
                                DirectionData(
                                    searchStartLat = sarSearch.start.lat, searchStartLng = sarSearch.start.lng,
                                    searchDestinationLat = sarSearch.destination.lat, searchDestinationLng = sarSearch.destination.lng,
                                    lat = venue.info.latitude, lng = venue.info.longitude,
                                    venueId = venue.id
                                )
                            )
                        } else {
                            dataManagerDelegate.setDirectionData(
                                DirectionData(
                                    address = venue.info.address,
                                    lat = venue.info.latitude, lng = venue.info.longitude,
                                    venueId = venue.id
                                )
                            )
                        }
                    }
                }

            }
        })

    private fun showDirectionsOptions() {
        delegate.showDefaultText()
    }

    private fun showLocationPrompt() {
        val venueInfo: WsVenueInfo? = selectedVenue?.info
        val lastLocation: GPSLocation = locationManagerDelegate.lastLocation
        // Overrides the default text when there is no venue info, location is disabled, or the
        // last fix equals DEFAULT_LOCATION.
        if ((venueInfo == null) || !locationManagerDelegate.isLocationEnabled() || lastLocation == LocationManager2.DEFAULT_LOCATION) {
            delegate.showContextText()
        }
    }

    /**
     * Order matters: the default text is set first, so showLocationPrompt can replace it with
     * context text.
     */
    private fun refreshUi() {
        updateMapStateUi()
        showDirectionsOptions()
        showLocationPrompt()
    }

    private fun updateMapStateUi() {
        val stationDetailState = mapState

        // Example: with a venue set and mapState CONTRACTED the button shows; any other map state
        // hides it, and a null state or null venue hides it too.
        when {
            stationDetailState == null -> delegate.hide()
            selectedVenue == null -> delegate.hide()
            stationDetailState == MapState.CONTRACTED -> delegate.show()
            else -> delegate.hide()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // On re-attach, LiveData delivers its latest value again, so venueObserver also runs after
        // each restart.
        viewModel.venue.observe(lifecycleOwner, venueObserver)
        viewModel.mapState.observe(lifecycleOwner, mapStateObserver)
        // Refreshes from the current fields even if neither LiveData has a value yet.
        refreshUi()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Pairs with onStart so that repeated start/stop cycles do not stack observers.
        viewModel.venue.removeObserver(venueObserver)
        viewModel.mapState.removeObserver(mapStateObserver)
    }

    /**
     * Does nothing without a venue; otherwise it always stores the venue id and tracks
     * GetDirectionsClickedEvent, but opens directions only when directionsTracked is false.
     */
    fun onGetDirectionsClicked() {
        selectedVenue?.let { venue ->
            dataManagerDelegate.setLastDirectionsVenueId(venue.id)
            if (!directionsTracked) {
                analyticsDelegate.track(
                    StationDirectionsOpenedEvent(
                        analyticsSource,
                        "Header_Button",
                        stationID = venue.id,
                        mapType = "Google_Maps",
                        searchType = stationListQueryServiceDelegate.search.toAnalyticsFilters()
                    )
                )
                // A SAR search is passed along so the directions use its route.
                if(stationListQueryServiceDelegate.search?.mode == SearchMode.SAR) {
                    listener.openDirectionsWithSearch(venue.info, stationListQueryServiceDelegate.search as SARSearch)
                } else {
                    listener.openDirections(venue.info)
                }
            }
            analyticsDelegate.track(GetDirectionsClickedEvent(analyticsSource, "Button"))
        }
    }

}
