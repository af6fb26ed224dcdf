/*
 * Drives the map on a venue details screen by turning view-model state into calls on the map view
 * delegate. Construction registers the presenter as a lifecycle observer. onCreate then subscribes
 * to the map state, venue, route polyline, station and quick-service-restaurant data, registers
 * for activity callbacks and creates the map. Each venue, station or restaurant change clears and
 * refreshes the map and redraws the venue marker. The marker's style depends on how many brand
 * image URLs the current venue type yields. Resume, pause and destroy are forwarded to the map,
 * and a back press collapses an expanded map.
 */
package com.solbetor.mobile.station.ui.details.venue.map

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.StationMapContractedEvent
import com.solbetor.mobile.common.entities.BrandLogo
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v2.WsVenue
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant
import com.solbetor.mobile.common.utils.ImageUrlBuilder
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.station.ui.details.models.MapState
import com.solbetor.mobile.station.ui.details.models.VenueType
import com.solbetor.mobile.station.ui.details.viewmodels.QSRViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.StationViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.VenueViewModel
import com.google.android.gms.maps.model.LatLng
import unnamed.ActivityCallbacks
import unnamed.ActivityOwner
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ViewModelDelegate

class VenueMapPresenter(private val delegate: VenueMapView2,
                        private val lifecycleOwner: LifecycleOwner,
                        private val activityOwner: ActivityOwner,
                        private val analyticsSource: AnalyticsSource,
                        private val analyticsDelegate: AnalyticsDelegate,
                        viewModelDelegate: ViewModelDelegate,
                        private val stationUtils: StationUtilsDelegate) : DefaultLifecycleObserver, ActivityCallbacks {

    /**
     * Resolved on first access, not at construction, and cast to the requested type; a different
     * object from the delegate would throw ClassCastException here.
     */
    private val venueViewModel: VenueViewModel by lazy {
        viewModelDelegate.getViewModel(VenueViewModel::class.java) as VenueViewModel
    }

    private val qsrViewModel: QSRViewModel by lazy {
        viewModelDelegate.getViewModel(QSRViewModel::class.java) as QSRViewModel
    }

    private val stationViewModel: StationViewModel by lazy {
        viewModelDelegate.getViewModel(StationViewModel::class.java) as StationViewModel
    }

    /**
     * Reads the current LiveData value on every access, so it is null until the view model has set
     * a map state.
     */
    private val mapState: MapState?
        get() = venueViewModel.mapState.value

    private val venue: WsVenue?
        get() = venueViewModel.venue.value

    /**
     * Picks the marker icon source from the venue type; a null or unhandled type yields an empty
     * list, which makes showMarker draw the single-brand marker.
     */
    private val imageUrls: List<String>
        get() = when (venueViewModel.venueType.value) {
            VenueType.STATION -> stationImageUrls
            VenueType.QSR -> qsrImageUrls
            else -> emptyList()
        }

    /**
     * Yields at most one URL, and none when there is no restaurant or it has no image URL.
     */
    private val qsrImageUrls: List<String>
        get() {
            val urls = mutableListOf<String>()
            qsrViewModel.quickServiceRestaurant.value?.let {
                it.imageUrl?.let { url ->
                    urls.add(url)
                }
            }

            return urls
        }

    /**
     * Yields up to two brand logo URLs sized to the map icon, with the primary brand always first
     * when present.
     */
    private val stationImageUrls: List<String>
        get() {
            val urls = mutableListOf<String>()
            val station = stationViewModel.station.value
            // Make sure we have station info with brandings
            station?.brandings?.let {
                if (it.isNotEmpty()) {
                    val primaryBrandId = stationUtils.getPrimaryBrandId(station)
                    val secondaryBrandId = stationUtils.getSecondaryBrandId(station)
                    val primaryBrand = stationUtils.getBrand(primaryBrandId)
                    // The secondary brand is only considered inside this branch, so an unknown or
                    // negative primary id gives an empty list even when the secondary brand is
                    // valid.
                    if (primaryBrand != null && primaryBrandId >= 0) {
                        val primaryBrandImageUrl = ImageUrlBuilder.getBrandImageUrl(
                                BrandLogo.Builder()
                                        .width(delegate.getMapIconSize())
                                        .id(primaryBrandId)
                                        .version(primaryBrand.gasBrandVersion)
                                        .build())
                        urls.add(primaryBrandImageUrl)
                        val secondaryBrand = stationUtils.getBrand(secondaryBrandId)
                        // A secondary brand equal to the primary is skipped; for example, primary
                        // id 5 and secondary id 5 give one URL and therefore a single brand-icon
                        // marker.
                        if (secondaryBrand != null && secondaryBrandId >= 0
                                && primaryBrandId != secondaryBrandId) {
                            val secondaryBrandImageUrl = ImageUrlBuilder.getBrandImageUrl(BrandLogo.Builder()
                                    .width(delegate.getMapIconSize())
                                    .id(secondaryBrandId)
                                    .version(secondaryBrand.gasBrandVersion)
                                    .build())
                            urls.add(secondaryBrandImageUrl)
                        }
                    }
                }
            }

            return urls
        }

    /**
     * Refreshes the map before acting on the new state; an expanded map updates the user's
     * location, and a contracted one has its gestures disabled.
     */
    private val venueMapStateObserver = object : Observer<MapState?> {
        override fun onChanged(mapState: MapState?) {
            delegate.refreshMap()
            when (mapState) {
                MapState.EXPANDED -> {
                    delegate.updateMyLocation()
                }

                MapState.CONTRACTED -> {
                    delegate.disableMapGestures()
                }

                else -> {
                    // Do nothing.
                }
            }
        }
    }

    /**
     * The map is cleared before the marker is redrawn, so markers for an earlier venue do not
     * remain.
     */
    private val venueObserver = object : Observer<WsVenue?> {
        override fun onChanged(wsVenue: WsVenue?) {
            delegate.clearMap()
            delegate.refreshMap()
            showMarker()
        }
    }

    private val venueMapSuggestedRoutePolylineObserver = object : Observer<String?> {
        override fun onChanged(directions: String?) {
            directions?.let {
                delegate.drawPolyline(it)
            }
        }
    }

    /**
     * The station route is drawn after clearing and before the marker, so a redraw keeps both the
     * route and the marker on the map.
     */
    private val venueMapStationObserver = object : Observer<WsStation?> {
        override fun onChanged(station: WsStation?) {
            delegate.clearMap()
            delegate.refreshMap()
            // Check if we have routing polyline coordinates and if so display the route.
            station?.routing?.stationPolyline?.let {
                delegate.drawStationRoute(it)
            }

            showMarker()
        }
    }

    private val venueMapQsrObserver = object : Observer<WsQuickServiceRestaurant?> {
        override fun onChanged(qsr: WsQuickServiceRestaurant?) {
            delegate.clearMap()
            delegate.refreshMap()
            showMarker()
        }
    }

    /**
     * Adding the observer makes the lifecycle replay events up to its current state, so onCreate
     * runs even if the owner is already created.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)

    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        delegate.resumeMap()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        delegate.pauseMap()
    }

    /**
     * Undoes onCreate: it hides the origin marker and unregisters the activity callbacks that were
     * added there.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        delegate.destroyMap()
        venueViewModel.showOriginMarker.value = false
        activityOwner.removeActivityObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // All subscriptions are tied to lifecycleOwner, so observers stop receiving values when it
        // is destroyed.
        venueViewModel.mapState.observe(lifecycleOwner, venueMapStateObserver)
        venueViewModel.venue.observe(lifecycleOwner, venueObserver)
        venueViewModel.routePolyline.observe(lifecycleOwner, venueMapSuggestedRoutePolylineObserver)
        stationViewModel.station.observe(lifecycleOwner, venueMapStationObserver)
        qsrViewModel.quickServiceRestaurant.observe(lifecycleOwner, venueMapQsrObserver)

        activityOwner.addActivityObserver(this)
        // The ready callback is registered before createMap is called, so it is in place when the
        // map reports readiness; it then clears the map and turns the origin marker on.
        delegate.whenMapReady {
            delegate.clearMap()
            venueViewModel.showOriginMarker.value = true
        }
        delegate.createMap()
    }

    /**
     * Does nothing without venue info. Otherwise an empty URL list gives a single-brand marker,
     * one URL gives a brand-icon marker, and two or more give a dual-brand marker.
     */
    fun showMarker() {
        venue?.info?.let {
            val destLatLng = LatLng(it.latitude, it.longitude)
            val urls = imageUrls
            when {
                urls.isEmpty() -> delegate.showSingleBrandMarker(destLatLng, venue)
                urls.size == 1 -> {
                    urls[0].let { iconUrl ->
                        delegate.showBrandMarker(destLatLng, iconUrl, venue)
                    }
                }

                else -> {
                    // Only the first two URLs are used, and stationImageUrls never yields more
                    // than two.
                    urls[0].let { url1 ->
                        urls[1].let { url2 ->
                            delegate.showDualBrandMarker(destLatLng, url1, url2, venue)
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-applies the current map state when one is set, and centres the camera on the venue's
     * coordinates when venue info is present.
     */
    fun refreshMap() {
        mapState?.let(delegate::applyMapState)
        venue?.info?.let {
            delegate.moveCameraToLocation(LatLng(it.latitude, it.longitude))
        }
    }

    /**
     * Consumes the back press only when the map is expanded. Setting CONTRACTED triggers the map
     * state observer, which disables gestures. The event is logged with the venue id, or 0 when no
     * id is set.
     */
    override fun onBackPressed(): Boolean {
        return if (mapState == MapState.EXPANDED) {
            venueViewModel.mapState.value = MapState.CONTRACTED
            analyticsDelegate.logEvent(StationMapContractedEvent(analyticsSource, "Back_Button",
                    venueViewModel.venueId.value ?: 0))
            true
        } else {
            false
        }
    }
}
