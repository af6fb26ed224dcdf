/*
 * A presenter for the details actions section. It observes the quick service restaurant in a view
 * model, updates the distance subtitle and the link action on the view, and handles taps on
 * directions and links. At construction it registers itself with the owner's lifecycle, and only
 * in onCreate does it start observing the restaurant LiveData. Each tap handler reads the current
 * view-model value and returns early when data is missing. It then records analytics and forwards
 * the result to the optional listener.
 */
package com.solbetor.mobile.station.ui.details.qsr.actions

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.ads.tracking.GbAdTracker
import com.solbetor.mobile.analytics.events.QSRLinkOpenedEvent
import com.solbetor.mobile.analytics.events.StationDirectionsOpenedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.StringUtils
import com.solbetor.mobile.station.ui.details.viewmodels.QSRViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.VenueViewModel
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import com.solbetor.mobile.common.utils.CollectionUtils
import unnamed.ViewModelDelegate

class ActionsSectionPresenter(private val delegate: ActionsView,
                              private val dataManagerDelegate: DataManagerDelegate,
                              private val analyticsSource: AnalyticsSource,
                              private val analyticsDelegate: AnalyticsDelegate,
                              private val listener: ActionsSectionView.ActionsSectionListener?,
                              private val locationManagerDelegate: LocationManager2,
                              private val stationListQueryServiceDelegate: StationListQueryServiceDelegate,
                              viewModelDelegate: ViewModelDelegate,
                              private val lifecycleOwner: LifecycleOwner) : DefaultLifecycleObserver {
    /**
     * Both view models are fetched lazily on first use and cast; a wrong type from the delegate
     * would throw at that point.
     */
    private val venueViewModel: VenueViewModel by lazy { viewModelDelegate.getViewModel(VenueViewModel::class.java) as VenueViewModel }
    private val qsrViewModel: QSRViewModel by lazy { viewModelDelegate.getViewModel(QSRViewModel::class.java) as QSRViewModel }

    /**
     * Null emissions are ignored, so the view keeps its previous state until a restaurant arrives.
     */
    private val restaurantObserver = Observer<WsQuickServiceRestaurant> { qsr ->
        if (qsr != null) {
            openDirections(qsr)
            openLink(qsr)
        }
    }

    init {
        // If the owner is already past CREATED, the lifecycle delivers onCreate to this observer
        // right away.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun openDirections(quickServiceRestaurant: WsQuickServiceRestaurant) {
        // Distance is shown only with location permission and a real last location; otherwise the
        // subtitle is cleared.
        if (delegate.hasLocationPermission() && locationManagerDelegate.lastLocation != LocationManager2.DEFAULT_LOCATION) {
            delegate.showDistance(quickServiceRestaurant, locationManagerDelegate.lastLocation)
        } else {
            delegate.clearSubtitle()
        }
    }

    private fun openLink(quickServiceRestaurant: WsQuickServiceRestaurant) {
        // A null or empty link URL hides the link action and skips choosing between website and
        // download.
        if (StringUtils.isNullOrEmpty(quickServiceRestaurant.linkUrl)) {
            delegate.hideLinkAction()
            return
        }

        // The flag only decides which action style is shown; both use the restaurant's link text
        // as their label.
        if (quickServiceRestaurant.isLinkIsWebsite) {
            delegate.showWebsiteAction(quickServiceRestaurant.linkText)
        } else {
            delegate.showDownloadAppAction(quickServiceRestaurant.linkText)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The observation is bound to the owner, so updates stop while it is inactive and end when
        // it is destroyed.
        qsrViewModel.restaurant.observe(lifecycleOwner, restaurantObserver)
    }

    fun openVenueDirections() {
        // This does nothing until a venue has been loaded.
        val venue = venueViewModel.venue.value ?: return
        dataManagerDelegate.recordVenueOpened(venue.id)

        // The event carries fixed button and map labels, the venue id, and the current station
        // search converted to a list.
        analyticsDelegate.track(StationDirectionsOpenedEvent(analyticsSource,
                "Header_Button",
                venue.id,
                "Google_Maps",
                CollectionUtils.toList(stationListQueryServiceDelegate.search)))

        // The listener is optional; without it the visit is still recorded and tracked.
        listener?.showVenueInfo(venue.info)
    }

    fun openQuickServiceLink() {
        // This captures a snapshot of the current restaurant; later changes do not affect this
        // tap.
        val qsr = qsrViewModel.restaurant.value

        // This is the same guard openLink uses to hide the action, so a tap with no URL has no
        // effect.
        if (qsr != null && !StringUtils.isNullOrEmpty(qsr.linkUrl)) {
            val type = if (qsr.isLinkIsWebsite) "Website" else "Download"

            analyticsDelegate.track(QSRLinkOpenedEvent(analyticsSource,
                    "Button",
                    qsrViewModel.restaurant.value?.id ?: 0,
                    type))

            // An ad entry is recorded with the restaurant id and the last known location before
            // the link is handed off.
            GbAdTracker.addAd(14, qsr.id, locationManagerDelegate.lastLocation)

            // The listener receives the URL itself, not the displayed link text.
            listener?.showLinkText(qsr.linkUrl)
        }
    }
}
