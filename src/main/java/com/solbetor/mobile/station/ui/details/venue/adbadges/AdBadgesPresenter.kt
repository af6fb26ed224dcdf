/*
 * Shows up to four ad badges and a no-pay badge for a station, taking its data from the station
 * view model's LiveData. The presenter registers itself as a lifecycle observer when built.
 * onStart subscribes to the station and ads streams, and each emission caches the value and calls
 * updateBadges. updateBadges rebuilds an immutable ViewState with copy and passes it to
 * FilterSectionView.render. Badge clicks open a modal through the optional listener, log analytics
 * and send a click event to the first-party ad service, and impressions send an impression event;
 * onDestroy unsubscribes and disposes these requests.
 */
package com.solbetor.mobile.station.ui.details.venue.adbadges

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.ListAdClickedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.BadgeAdModalModel
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.responses.v2.WsListAd
import com.solbetor.mobile.common.entities.responses.v2.WsListStationAd
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsMoatImpressionTracking
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.common.webservices.apis.AdApi
import com.solbetor.mobile.station.ui.details.viewmodels.StationViewModel
import com.solbetor.mobile.station.ui.list.rows.station.station.StationListAdRow
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.FirstPartyAdServiceProvider as FirstPartyAdService
import io.reactivex.rxjava3.schedulers.Schedulers
import unnamed.SubscriptionHelper
import unnamed.ViewModelDelegate

/**
 * Also serves as the StationListAdRow.Listener for the badges, so the row callbacks below land
 * here.
 */
class AdBadgesPresenter(
    private val delegate: FilterSectionView,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModelDelegate: ViewModelDelegate,
    private val stationUtilsDelegate: StationUtilsDelegate,
    private val locationManagerDelegate: LocationManager2,
    private val listener: AdBadgesView.AdBadgesListener?,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val firstPartyAdServiceProvider: FirstPartyAdService,
    private val dataManagerDelegate: DataManagerDelegate
) : DefaultLifecycleObserver, StationListAdRow.Listener {

    /**
     * Resolved on first use, in onStart or onDestroy; the as cast throws ClassCastException if the
     * delegate returns another type.
     */
    private val stationViewModel: StationViewModel by lazy {
        viewModelDelegate.getViewModel(StationViewModel::class.java) as StationViewModel
    }

    /**
     * Latest values from the LiveData observers, read by updateBadges and by the click handler.
     */
    private var station: WsStation? = null
    private var ads: List<WsListStationAd>? = null
    /**
     * Starts with every slot empty and the no-pay badge hidden; every later change is a copy of
     * the previous state.
     */
    private var viewState = ViewState(null, null, null, null, false)
    /**
     * Holds the ad event requests so that onDestroy can cancel those still running.
     */
    private val disposables = CompositeDisposable()

    private val stationObserver = Observer<WsStation?> {
        station = it
        updateBadges()
    }
    
    private val adsObserver: androidx.lifecycle.Observer<List<WsListStationAd>?> = Observer {
       // A null list keeps the previously cached ads, but the badges are still redrawn.
       if (it != null) {
           ads = it
       }
        updateBadges()
    }

    // registered last so the observers above exist if the lifecycle dispatches right away
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Walks the ads and counts only those of type 2, giving the first four of them to slots 0 to
     * 3; later matches raise adIndex but hit no branch. For example, types [1, 2, 2] put the
     * second ad in slot 0 and the third in slot 1, with one render per filled slot. With null or
     * no ads, the current state is rendered unchanged.
     */
    private fun assignListAds(station: WsStation) {
        // A local copy lets Kotlin smart-cast the mutable property to non-null.
        val ads = ads
        var adIndex = 0
        if (ads != null && ads.isNotEmpty()) {
            // Computed once per call and stored in each badge built in this pass.
            val isNoPayBadgeAvailable = stationUtilsDelegate.isPayNotAccepted(station)
            // ads of type 2 fill the four badge slots in order
            ads.forEach {
                if (it.type == 2) {
                    when (adIndex) {
                        0 -> {
                            viewState = viewState.copy(
                                firstAdBadge =
                                AdBadgeData(
                                    isNoPayBadgeAvailable,
                                    it,
                                    station,
                                    locationManagerDelegate.lastLocation
                                )
                            )
                            delegate.render(viewState)
                        }
                        1 -> {
                            viewState = viewState.copy(
                                secondAdBadge =
                                AdBadgeData(
                                    isNoPayBadgeAvailable,
                                    it,
                                    station,
                                    locationManagerDelegate.lastLocation
                                )
                            )
                            delegate.render(viewState)
                        }
                        2 -> {
                            viewState = viewState.copy(
                                thirdAdBadge =
                                AdBadgeData(
                                    isNoPayBadgeAvailable,
                                    it,
                                    station,
                                    locationManagerDelegate.lastLocation
                                )
                            )
                             delegate.render(viewState)
                        }
                        3 -> {
                            viewState = viewState.copy(
                                fourthAdBadge =
                                AdBadgeData(
                                    isNoPayBadgeAvailable,
                                    it,
                                    station,
                                    locationManagerDelegate.lastLocation
                                )
                            )
                             delegate.render(viewState)
                        }
                    }
                    // Incremented only for type 2 ads, so other types leave no gap between slots.
                    adIndex++
                }
            }
        } else {
            delegate.render(viewState)
        }
    }

    /**
     * Uses the same isPayNotAccepted check as the badges. Together with assignListAds, a single
     * update renders at least twice.
     */
    private fun applyNoPayBadge(station: WsStation) {
        if (stationUtilsDelegate.isPayNotAccepted(station)) {
            viewState = viewState.copy(noPayAdBadgeVisible = true)
            // The copy passed here carries the same flag just stored, so it equals viewState.
            delegate.render(viewState.copy(noPayAdBadgeVisible = true))
        } else {
            viewState = viewState.copy(noPayAdBadgeVisible = false)
            delegate.render(viewState)
        }
    }

    /**
     * Without a station only the current state is rendered, so ads that arrive first fill no badge
     * until a station is emitted.
     */
    private fun updateBadges() {
        if (station == null) {
            delegate.render(viewState)
            return
        }

        // Reads the var again through let, so the value passed on cannot be null.
        station?.let {
            assignListAds(it)
            applyNoPayBadge(it)
        }
    }

    /**
     * After dispose, CompositeDisposable disposes anything added to it at once, so late ad events
     * are cancelled.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        stationViewModel.stationLiveData.removeObserver(stationObserver)
        stationViewModel.adsLiveData.removeObserver(adsObserver)
        disposables.dispose()
        super.onDestroy(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    /**
     * Subscribes on every start; LiveData ignores a second observe of the same observer with the
     * same owner, so a restart adds no duplicate.
     */
    override fun onStart(owner: LifecycleOwner) {
        stationViewModel.stationLiveData.observe(lifecycleOwner, stationObserver)
        stationViewModel.adsLiveData.observe(lifecycleOwner, adsObserver)
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Seen and Moat callbacks keep the interface defaults, and no tracking is sent from here.
     */
    override fun onAdSeen(position: Int) {
        super.onAdSeen(position)
    }

    /**
     * Sends an impression event on an io thread. Both result handlers are empty, so the outcome is
     * dropped.
     */
    override fun onAdImpressed(id: Int) {
        disposables.add(SubscriptionHelper.subscribe(
            firstPartyAdServiceProvider.sendAdEvent(
                AdApi.AdEvent(
                    AdApi.AdEventEventType.IMPRESSION,
                    id,
                    dataManagerDelegate.getAdEventIdentifier()
                )
            )
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io()),
            { /* ignore failures */ },
            { /* nothing to do on success */ }
        ))
    }

    override fun onMoatTracking(wsMoatImpressionTracking: WsMoatImpressionTracking, adId: Int, internalName: String, adPosition: Int) {
        super.onMoatTracking(wsMoatImpressionTracking, adId, internalName, adPosition)
    }

    /**
     * The modal opens only when a listener exists. Any ad that is not a WsListStationAd still
     * opens it, with a blank BadgeAdModalModel.
     */
    override fun onAdPositionClicked(ad: WsListAd?, position: Int, userLocation: GPSLocation) {
        listener?.let {
            val model = BadgeAdModalModel()
            if (ad is WsListStationAd) {
                model.detailsImageUrl = ad.detailsImageUrl
                model.ctaText = ad.callToAction
                model.ctaTargetUrl = ad.clickUrl
                model.logoUrl = ad.imageUrl
                model.modalTitle = ad.title
                model.modalDescription = ad.description
                model.impressionTrackingUrls = ad.detailsImpressionTrackingsUrls
                model.ctaClickTrackingUrl = ad.clickTrackingUrl
                model.adId = ad.id
                // Taken from the cached station, so it can be null if no station has arrived.
                model.stationId = station?.id
            }
            it.showModal(model)
        }

        // Analytics and the click event are sent only for a non-null ad, with or without a
        // listener; the ad id is logged as a string under the label Ad_Badge.
        ad?.let {
            analyticsDelegate.trackEvent(
                ListAdClickedEvent(
                    analyticsSource,
                    "Ad_Badge",
                    position,
                    it.id.toString()
                )
            )
            disposables.add(SubscriptionHelper.subscribe(
                firstPartyAdServiceProvider.sendAdEvent(
                    AdApi.AdEvent(
                        AdApi.AdEventEventType.CLICK,
                        ad.id,
                        dataManagerDelegate.getAdEventIdentifier()
                    )
                )
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io()),
                { /* ignore failures */ },
                { /* nothing to do on success */ }
            ))
        }
    }

    /**
     * Forwarded to the optional listener; nothing happens when it is null.
     */
    fun onModalClosed() {
        listener?.onModalClosed()
    }

    /**
     * The four slots follow the order of the type 2 ads in the list, and each is null until
     * assignListAds fills it.
     */
    data class ViewState(
        val firstAdBadge: AdBadgeData?,
        val secondAdBadge: AdBadgeData?,
        val thirdAdBadge: AdBadgeData?,
        val fourthAdBadge: AdBadgeData?,
        val noPayAdBadgeVisible: Boolean
    )

    /**
     * Holds the ad, station, last known location and no-pay flag as they were when the slot was
     * filled.
     */
    data class AdBadgeData(
        var isNoPayBadgeAvailable: Boolean,
        var listAd: WsListStationAd,
        var station: WsStation,
        var lastLocation: GPSLocation
    )
}
