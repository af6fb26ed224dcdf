/*
 * Keeps a directions button in step with the venue map state and with recorded direction events,
 * and opens directions on click. Construction registers the presenter with the owner's lifecycle,
 * and onCreate begins observing VenueViewModel.mapState. Each map-state change hides the delegate,
 * or refreshes and shows it, and then subscribes to the routes LiveData. Route records carrying a
 * Get_Directions_Clicked event set the shared directionsOpen flag and may store DirectionData for
 * the current venue. onDirectionsClicked reads that flag.
 */
package com.solbetor.mobile.station.ui.details.venue.mapdirections

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import com.solbetor.mobile.analytics.events.GetDirectionsClickedEvent
import com.solbetor.mobile.analytics.events.StationDirectionsOpenedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.entities.DirectionData
import com.solbetor.mobile.common.entities.SARSearch
import com.solbetor.mobile.common.entities.SearchMode
import com.solbetor.mobile.station.ui.details.models.MapState
import com.solbetor.mobile.station.ui.details.viewmodels.VenueViewModel
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsEventRecord
import unnamed.AnalyticsSource
import unnamed.DrivesDelegate
import unnamed.HomeRepository
import unnamed.toAnalyticsFilters
import unnamed.ViewModelDelegate
import javax.inject.Inject

class MapDirectionsButtonPresenter @Inject constructor(
    private val delegate: FilterSectionView,
    private val dataManagerDelegate: DataManagerDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val listener: MapDirectionsButtonView.MapDirectionsListener,
    private val stationListQueryServiceDelegate: StationListQueryServiceDelegate,
    private val homeRepositoryDelegate: HomeRepository,
    private val drivesDelegate: DrivesDelegate,
    viewModelDelegate: ViewModelDelegate,
    lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {

    /**
     * True while any route record with a directions-click event is active; only the routes
     * observer writes it, and onDirectionsClicked reads it.
     */
    private var directionsOpen = false

    private val lifecycleOwner: LifecycleOwner = lifecycleOwner
    /**
     * The view model is looked up on first use, not at construction; the cast throws
     * ClassCastException if getViewModel returns another type.
     */
    private val venueViewModelLazy: Lazy<VenueViewModel> = lazy {
        viewModelDelegate.getViewModel(VenueViewModel::class.java) as VenueViewModel
    }

    private val venueViewModel: VenueViewModel
        get() = venueViewModelLazy.value

    /**
     * A null state, or any state other than CONTRACTED or EXPANDED, leaves the delegate untouched,
     * but every emission still reaches observeSearchResults.
     */
    private val stateObserver = object : Observer<MapState?> {
        override fun onChanged(state: MapState?) {
            when (state) {
                MapState.CONTRACTED -> delegate.hide()
                MapState.EXPANDED -> {
                    delegate.refreshLayout()
                    delegate.show()
                }
                else -> {}
            }
            observeSearchResults()
        }
    }

    init {
        // Registering here makes the lifecycle deliver onCreate once the owner reaches CREATED,
        // which is where mapState observation starts.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun observeSearchResults() {
        // distinctUntilChanged drops a routes emission equal to the previous one, and observing
        // with lifecycleOwner removes the observer when that owner is destroyed.
        homeRepositoryDelegate.getRoutes().distinctUntilChanged()
            .observe(lifecycleOwner, object : Observer<List<AnalyticsEventRecord>?> {
                override fun onChanged(data: List<AnalyticsEventRecord>?) {
                    data?.let {
                        venueViewModel.venue.value?.let { venueToLoad ->

                            // get all directions click events, then determine the direction states
                            data.filter {
                                it.events.any { record ->
                                    record.name == "Get_Directions_Clicked"
                                }
                            }.apply {
                                // Example: take records A (active, clicked), B (inactive, clicked)
                                // and C (no click event). Filtering keeps A and B, so
                                // directionsOpen becomes true. Because B is inactive, direction
                                // data is stored. With only A, directionsOpen is true and nothing
                                // is stored.
                                directionsOpen = filter { it.status.isActive }.isNotEmpty()
                                filter { !it.status.isActive }.apply {
                                    if (isNotEmpty()) {
                                        // A search whose mode is SAR is cast to SARSearch, and its
                                        // start and destination are stored with the venue
                                        // coordinates. A null search or any other mode takes the
                                        // address-based branch.
                                        if (stationListQueryServiceDelegate.search?.mode == SearchMode.SAR) {
                                            (stationListQueryServiceDelegate.search as SARSearch).let { sarSearch ->
                                                dataManagerDelegate.setDirectionData(
                                                    DirectionData(
                                                        searchStartLat = sarSearch.start.lat,
                                                        searchStartLng = sarSearch.start.lng,
                                                        searchDestinationLat = sarSearch.destination.lat,
                                                        searchDestinationLng = sarSearch.destination.lng,
                                                        lat = venueToLoad.info.latitude,
                                                        lng = venueToLoad.info.longitude,
                                                        venueId = venueToLoad.id
                                                    )
                                                )
                                            }
                                        } else {
                                            dataManagerDelegate.setDirectionData(
                                                DirectionData(
                                                    address = venueToLoad.info.address,
                                                    lat = venueToLoad.info.latitude,
                                                    lng = venueToLoad.info.longitude,
                                                    venueId = venueToLoad.id
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            })
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        venueViewModel.mapState.observe(lifecycleOwner, stateObserver)
    }

    fun onDirectionsClicked() {
        // With no venue loaded, a click does nothing, not even analytics; otherwise the venue id
        // is recorded as the last directions venue on every click.
        venueViewModel.venue.value?.let { venue ->
            dataManagerDelegate.setLastDirectionsVenueId(venue.id)
            // Directions open only while directionsOpen is false, so a click during active
            // directions skips both the opened event and the listener call.
            if (!directionsOpen) {
                // Events for analytics
                analyticsDelegate.trackEvent(
                    StationDirectionsOpenedEvent(analyticsSource, "Header_Button", venue.id, "Google_Maps", stationListQueryServiceDelegate.search.toAnalyticsFilters())
                )
                if (stationListQueryServiceDelegate.search?.mode == SearchMode.SAR) {
                    (stationListQueryServiceDelegate.search as SARSearch).let { sarSearch ->
                        listener.openDirectionsWithSearch(venue.info, sarSearch)
                    }
                } else {
                    listener.openDirections(venue.info)
                }
            }

            // Tracked on every click with a loaded venue, whether or not directions were opened.
            analyticsDelegate.trackEvent(
                GetDirectionsClickedEvent(analyticsSource, "Button")
            )
        }
    }
}
