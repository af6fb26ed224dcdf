/*
 * Keeps the latest venue, station, quick-service restaurant and map state from three view models
 * and redraws the venue info panel through VenueInfoContract whenever any of them changes or the
 * owner resumes. Construction subscribes every observer to lifecycleOwner and registers the
 * presenter as its lifecycle observer, so a live owner must be passed in. Click handlers send
 * analytics, then either write a new map state back to the venue view model or pass the action to
 * the listener. The map-state write loops back through mapStateObserver, so a click redraws the
 * panel without a direct call.
 */
package com.solbetor.mobile.station.ui.details.venue

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.ads.tracking.GbAdTracker
import com.solbetor.mobile.analytics.events.QSRMapContractedEvent
import com.solbetor.mobile.analytics.events.QSRPhoneOpenedEvent
import com.solbetor.mobile.analytics.events.StationMapContractedEvent
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v2.WsVenue
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.common.utils.StringUtils
import com.solbetor.mobile.station.ui.details.models.MapState
import com.solbetor.mobile.station.ui.details.models.VenueType
import com.solbetor.mobile.station.ui.details.viewmodels.QSRViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.StationViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.VenueViewModel
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ViewModelDelegate

class VenueInfoPresenter(
    private val delegate: VenueInfoContract,
    private val listener: VenueInfoView.VenueInfoListener,
    lifecycleOwner: LifecycleOwner,
    private val viewModelDelegate: ViewModelDelegate,
    private val gbAdTracker: GbAdTracker,
    private val locationManagerDelegate: LocationManager2,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    stationUtilsDelegate: StationUtilsDelegate
) : DefaultLifecycleObserver {
    /**
     * Each cached value stays null until its LiveData first emits, and updateUi skips the matching
     * section while it is null, so a partial set draws only the parts that have arrived.
     */
    private var venue: WsVenue? = null
    private var station: WsStation? = null
    private var quickServiceRestaurant: WsQuickServiceRestaurant? = null
    private var mapState: MapState? = null

    /**
     * Lazy, but the init block reads all three at construction, so they are resolved then; the
     * cast relies on the delegate returning the requested class.
     */
    private val venueViewModel: VenueViewModel by lazy {
        viewModelDelegate.getViewModel(VenueViewModel::class.java) as VenueViewModel
    }

    private val stationViewModel: StationViewModel by lazy {
        viewModelDelegate.getViewModel(StationViewModel::class.java) as StationViewModel
    }

    private val qsrViewModel: QSRViewModel by lazy {
        viewModelDelegate.getViewModel(QSRViewModel::class.java) as QSRViewModel
    }

    /**
     * Every observer stores its value and then redraws the whole panel, not just its own part, so
     * emission order does not matter and the last value from each source wins.
     */
    private val venueObserver: Observer<WsVenue?> = Observer {
        venue = it
        updateUi()
    }

    private val stationObserver: Observer<WsStation?> = Observer {
        station = it
        updateUi()
    }

    private val qsrObserver: Observer<WsQuickServiceRestaurant?> = Observer {
        quickServiceRestaurant = it
        updateUi()
    }

    private val mapStateObserver: Observer<MapState?> = Observer {
        mapState = it
        updateUi()
    }

    init {
        venueViewModel.venue.observe(lifecycleOwner, venueObserver)
        venueViewModel.mapState.observe(lifecycleOwner, mapStateObserver)
        stationViewModel.station.observe(lifecycleOwner, stationObserver)
        qsrViewModel.quickServiceRestaurant.observe(lifecycleOwner, qsrObserver)
        // Registering with the lifecycle is what delivers onResume and onDestroy below.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun updateEnterpriseLogo(enterprise: Boolean) {
        if (enterprise) {
            delegate.showLogo()
        } else {
            delegate.hideLogo()
        }
    }

    /**
     * If info is null nothing changes, so a phone shown earlier stays visible; a non-null phone is
     * set even when it is empty.
     */
    private fun showQsrPhone(quickServiceRestaurant: WsQuickServiceRestaurant) {
        quickServiceRestaurant.info?.let { info ->
            if (info.phone != null) {
                delegate.setPhoneNumber(info.phone)
            } else {
                delegate.hidePhone()
            }
        }
    }

    /**
     * A station always hides the phone, but updateUi calls showQsrPhone after showStation, so when
     * both exist a restaurant phone is shown again.
     */
    private fun showStation(station: WsStation) {
        station.routeStyle?.detail?.let { delegate.setDistanceSummary(it) }
        delegate.hidePhone()
        updateEnterpriseLogo(station.info.isEnterprise)
    }

    private fun updateUi() {
        venue?.info?.let { showVenueAddress(it) }
        station?.let { showStation(it) }
        quickServiceRestaurant?.let { showQsrPhone(it) }
        // EXPANDED only wires the whole-view click; CONTRACTED switches to the contracted look;
        // null leaves the view unchanged.
        when (mapState) {
            MapState.EXPANDED -> {
                delegate.enableMapToggle()
            }
            MapState.CONTRACTED -> {
                delegate.showContracted()
            }
            null -> {}
        }
    }

    /**
     * Example: city "Austin" and state "TX" give "Austin, TX"; String.format writes a null part as
     * "null".
     */
    private fun showVenueAddress(wsVenueInfo: WsVenueInfo) {
        delegate.setAddress(delegate.formatAddress(wsVenueInfo))
        delegate.setCityState(
            String.format(
                "%s, %s",
                wsVenueInfo.city,
                wsVenueInfo.state
            )
        )
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        venueViewModel.venue.removeObserver(venueObserver)
        stationViewModel.station.removeObserver(stationObserver)
        qsrViewModel.quickServiceRestaurant.removeObserver(qsrObserver)
    }

    /**
     * Redraws from the cached values on every resume without waiting for a new emission.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        updateUi()
    }

    /**
     * STATION sends the station event, and any other type, including null, sends the QSR event;
     * the id falls back to 0 when no venue has arrived.
     */
    fun onClick() {
        val venueType = venueViewModel.venueType.value
        if (venueType == VenueType.STATION) {
            analyticsDelegate.track(
                StationMapContractedEvent(
                    analyticsSource,
                    "Cell",
                    venue?.id ?: 0
                )
            )
        } else {
            analyticsDelegate.track(
                QSRMapContractedEvent(
                    analyticsSource,
                    "Cell",
                    venue?.id ?: 0
                )
            )
        }
        // This write reaches mapStateObserver, which calls updateUi and therefore showContracted.
        venueViewModel.mapState.value = MapState.CONTRACTED
    }

    fun onLogoClick() {
        listener.onLogoClick()
    }

    fun onPhoneNumberClick() {
        val phone = quickServiceRestaurant?.info?.phone

        // A null or empty phone stops here, so no analytics event, ad record or dial happens.
        if (StringUtils.isNullOrEmpty(phone)) {
            return
        }

        // Both lets only unwrap nullability, because the phone is already known to be non-empty at
        // this point.
        quickServiceRestaurant?.let {
            phone?.let { phoneNumber ->
                analyticsDelegate.track(
                    QSRPhoneOpenedEvent(
                        analyticsSource,
                        "Button",
                        it.id
                    )
                )
                // Records an ad event with the restaurant id and the last known location before
                // handing the number to the listener for dialing.
                gbAdTracker.addAd(
                    15,
                    it.id,
                    locationManagerDelegate.lastLocation
                )
                listener.dialPhone(phoneNumber)
            }
        }
    }

    fun onRatingsClick() {
        listener.onRatingsClick()
    }
}
