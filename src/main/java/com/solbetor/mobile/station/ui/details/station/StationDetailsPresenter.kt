/*
 * Presents a station's details screen. It fills a set of per-section view models from a cached
 * station first, then from station-details and reviews requests, and passes the results to the
 * StationRatingView delegate. It observes its lifecycle owner: onCreate binds the cache, registers
 * LiveData observers and subscribes to the event bus, and onDestroy undoes all of that and clears
 * subscriptions. Each in-flight request lives on a view model, so a reload resubscribes to a
 * pending request rather than issuing a second one. Activity results, primary-account changes and
 * wallet status results funnel into refresh(), which reloads details and reviews only for a
 * positive venue id.
 */
package com.solbetor.mobile.station.ui.details.station

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import com.solbetor.mobile.analytics.events.PayActivationUpSellCancelClickedEvent
import com.solbetor.mobile.analytics.events.PayActivationUpSellJoinClickedEvent
import com.solbetor.mobile.analytics.events.PayDynamicDiscountDetailsCoachmarkEvent
import com.solbetor.mobile.analytics.events.PayFuelOfferEducationIntroEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.EventBusDelegate
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.SARSearch
import com.solbetor.mobile.common.entities.responses.v2.WsRating
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v2.WsTopSpotter
import com.solbetor.mobile.common.events.InstantWinUpdateEvent
import com.solbetor.mobile.common.events.InstantWinUpdatedEvent
import com.solbetor.mobile.common.feature.GetUpsideFeature
import com.solbetor.mobile.common.feature.PremiumUpSellModalFeature
import com.solbetor.mobile.common.interfaces.Refreshable
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.mobile.station.ui.details.models.MapState
import com.solbetor.mobile.station.ui.details.models.VenueType
import com.solbetor.mobile.station.ui.details.station.dynamicdiscount.coachmark.DYNAMICDISCOUNT_COACHMARK_TYPE
import com.solbetor.mobile.station.ui.details.viewmodels.AmenitiesViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.EmergencyViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.FavoritesViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.GetUpsideViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.HoursViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.PricesViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.PromotionsViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.RatingsViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.ReviewsViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.StationViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.TopSpottersViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.VenueViewModel
import com.solbetor.mobile.station.ui.reviews.ReviewsCache
import com.solbetor.mobile.station.utils.AppIndexingManager
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.entities.webapi.StationDetailsResponsePayload
import com.solbetor.mobile.webservices.rx.webapi.WebApiQueryProvider
import com.solbetor.ui.isPayDynamicDiscountEnabled
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityCallbacks
import unnamed.ActivityOwner
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.DrivesDelegate
import javax.inject.Provider
import unnamed.HomeRepositoryDelegate
import unnamed.MobileOrchestrationQueryProvider
import unnamed.PayInfoEventFactory
import unnamed.Review
import unnamed.ReviewsQueryProvider
import unnamed.ViewModelDelegate

/**
 * Attaches itself to lifecycleOwner on construction, so the lifecycle callbacks below drive
 * everything. stationId is validated in onCreate: any value below 1 finishes the screen before any
 * loading. originReportType and showEmergencyStatusCard are forwarded to view models during
 * onCreate.
 */
class StationDetailsPresenter(
    private val delegate: StationRatingView,
    private val analyticsDelegate: AnalyticsDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val stationListQueryServiceDelegate: StationListQueryServiceDelegate,
    private val lifecycleOwner: LifecycleOwner,
    private val activityOwner: ActivityOwner,
    private val liveDataManager: LiveDataManager,
    private val mappingsManagerDelegate: MappingsManager,
    private val viewModelDelegate: ViewModelDelegate,
    private val reviewsQueryProvider: ReviewsQueryProvider,
    private val eventBusDelegate: EventBusDelegate,
    private val webApiQueryProvider: WebApiQueryProvider,
    private val crashUtilsDelegate: CrashReporter,
    private val analyticsSource: AnalyticsSource,
    private val walletUtilsDelegate: WalletUtilsDelegate,
    private val getUpsideFeature: GetUpsideFeature,
    private val stationUtilsDelegate: StationUtilsDelegate,
    private val mobileOrchestrationQueryProvider: MobileOrchestrationQueryProvider,
    private val premiumUpSellModalFeature: Provider<PremiumUpSellModalFeature>,
    private val homeRepositoryDelegate: HomeRepositoryDelegate,
    private val drivesDelegate: DrivesDelegate,
    private val stationId: Int,
    private val originReportType: Int,
    private val showEmergencyStatusCard: Boolean
) : DefaultLifecycleObserver, ActivityCallbacks, AppIndexingManager.AppActionDelegate, Refreshable {

    /**
     * Last primary-account state seen. It is null until onCreate reads it, and after that it is
     * compared against each primary-account emission to detect a real change.
     */
    private var storedPrimary: Boolean? = null

    /**
     * Last map state applied, used by applyMapState to skip repeated states.
     */
    private var mapState: MapState? = null

    //region ViewModels

    private val amenitiesViewModel by lazy { viewModelDelegate.getViewModel(AmenitiesViewModel::class.java) as AmenitiesViewModel }
    /**
     * Each view model is resolved from viewModelDelegate on first access and cast to its concrete
     * class. State such as pending requests and loaded flags is kept on these objects rather than
     * on the presenter.
     */
    private val ratingsViewModel by lazy { viewModelDelegate.getViewModel(RatingsViewModel::class.java) as RatingsViewModel }
    private val stationViewModel by lazy { viewModelDelegate.getViewModel(StationViewModel::class.java) as StationViewModel }
    private val emergencyViewModel by lazy { viewModelDelegate.getViewModel(EmergencyViewModel::class.java) as EmergencyViewModel }
    private val favoritesViewModel by lazy { viewModelDelegate.getViewModel(FavoritesViewModel::class.java) as FavoritesViewModel }
    private val pricesViewModel by lazy { viewModelDelegate.getViewModel(PricesViewModel::class.java) as PricesViewModel }
    private val promotionsViewModel by lazy { viewModelDelegate.getViewModel(PromotionsViewModel::class.java) as PromotionsViewModel }
    private val reviewsViewModel by lazy { viewModelDelegate.getViewModel(ReviewsViewModel::class.java) as ReviewsViewModel }
    private val venueViewModel by lazy { viewModelDelegate.getViewModel(VenueViewModel::class.java) as VenueViewModel }
    private val topSpottersViewModel by lazy { viewModelDelegate.getViewModel(TopSpottersViewModel::class.java) as TopSpottersViewModel }
    private val hoursViewModel by lazy { viewModelDelegate.getViewModel(HoursViewModel::class.java) as HoursViewModel }
    private val upsideViewModel by lazy { viewModelDelegate.getViewModel(GetUpsideViewModel::class.java) as GetUpsideViewModel }

    //endregion

    private val disposables = CompositeDisposable()

    /**
     * Refreshes only when hasPrimaryAccount() differs from storedPrimary, so repeated emissions
     * with an unchanged state do not reload. The Get Upside visibility is recomputed on every
     * emission as primary account AND Pay enrolled.
     */
    private val primaryAccountObserver = Observer<String> {
        if (dataManagerDelegate.hasPrimaryAccount() != storedPrimary) {
            storedPrimary = dataManagerDelegate.hasPrimaryAccount()
            refresh()
        }
        upsideViewModel.setShowGetUpside(dataManagerDelegate.hasPrimaryAccount() && walletUtilsDelegate.isPayEnrolled())
    }

    /**
     * Reviews LiveData is observed with this shared observer instance, so the same reference can
     * be removed in onDestroy.
     */
    private val reviewsObserver: Observer<List<Review>?> = ReviewsObserver

    /**
     * Changes arriving from LiveData are applied with animation. The initial state set in onCreate
     * is applied without animation.
     */
    private val mapStateObserver = Observer<MapState> { state ->
        applyMapState(state, true)
    }

    /**
     * Registered on both loaded and isPayEnabled, so the education check runs whenever either flag
     * changes. trackFuelOfferEducation then requires both to be true.
     */
    private val walletObserver = Observer<Boolean> {
        trackFuelOfferEducation()
    }

    /**
     * Rebinds station UI and the Pay upsell or dynamic discount sections on every station change,
     * including nulls, which applyStationUi ignores.
     */
    private val stationObserver = Observer<WsStation?> { station ->
        applyStationUi(station)
    }

    /**
     * Each holds the current subscription to its request. A reload disposes the old subscription
     * before subscribing again, so a single response is not handled twice. Each is also added to
     * disposables for bulk clearing.
     */
    private var reviewsDisposable: Disposable? = null
    private var walletDisposable: Disposable? = null
    private var stationDisposable: Disposable? = null

    /**
     * Registering here means onCreate, onResume and onDestroy below are called by the owner's
     * lifecycle without any extra wiring.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Only sets a flag. The refresh happens on the next onResume, which consumes the flag.
     */
    fun setStoredPrimaryReviews() {
        upsideViewModel.setShouldRefresh(true)
    }

    /**
     * Falls back to 0 while the venue id is unset. refresh() and the result handlers treat that as
     * "nothing to load".
     */
    private fun getVenueId(): Int {
        return venueViewModel.venueId.value ?: 0
    }

    /**
     * postValue applies the fuel type asynchronously on the main thread, so callers need not be on
     * it.
     */
    fun setPriceType(priceType: Int) {
        pricesViewModel.fuelType.postValue(priceType)
    }

    private fun expandMap(shouldAnimate: Boolean) {
        delegate.expandMap(shouldAnimate)
    }

    /**
     * Shows orchestration content for the station-details location. distinctUntilChanged
     * suppresses re-emissions of equal content, and null records are ignored.
     */
    private fun observeStationDetailsAppLocation() {
        homeRepositoryDelegate.getAppLocationContent(MobileOrchestrationApi.AppLocation.STATION_DETAILS.toString())
            .distinctUntilChanged()
            .observe(
                lifecycleOwner,
                Observer {
                    it?.let { record ->
                        delegate.showAppLocationContent(record.getData().getContent())
                    }
                }
            )
    }

    /**
     * Seeds the view models from the list cache before network data arrives.
     */
    private fun bindCachedStation(station: WsStation?) {
        // The cached station is written only when no station is present yet, so data already
        // loaded is not replaced by the older cache.
        if (stationViewModel.station.value == null) {
            stationViewModel.station.value = station
        }

        // List ads from the cached station are carried over so applyStationResponse can keep them
        // on the fresh station.
        station?.listAds?.let {
            stationViewModel.listAds.value = station.listAds
        }

        stationViewModel.setOriginReportType(originReportType)

        // Works on the view model's station, which may be a previously loaded one rather than the
        // cached argument. It refreshes state, derives fuel products and binds the view.
        stationViewModel.station.value?.let { stationValue ->
            stationUtilsDelegate.refreshStationState(stationValue)
            pricesViewModel.fuelProducts.value = stationValue.getFuelProducts(mappingsManagerDelegate)
            delegate.bindStation(stationValue, pricesViewModel.fuelProducts.value, contestId = stationViewModel.getContestId())
            // Loading is cleared here only when the station carries top spotters. Otherwise the
            // spinner stays until the network response arrives.
            stationValue.topSpotters?.let {
                topSpottersViewModel.topSpotters.value = it as ArrayList<WsTopSpotter>
                delegate.onStationDataUpdated()
                stationViewModel.loading.value = false
            }
        }
    }

    /**
     * Marks the venue as a station and sets its id from the constructor, not from the cached
     * station. As a result, refresh() has a positive id even when the cache misses.
     */
    private fun bindVenueState(station: WsStation?) {
        venueViewModel.run {
            venueType.value = VenueType.STATION
            venueId.value = stationId
            setResultId(station?.info?.resultId)

            if (this.station.value == null) {
                this.station.value = station
            }
        }
    }

    /**
     * Clears review settings so they are rebuilt by the following refresh. The stored flag is true
     * only for result code 902 and false for any other non-zero code passed in.
     */
    private fun handleStationReportResult(resultCode: Int) {
        reviewsViewModel.run {
            reviewSettings.value = null
            setStoredFlag(resultCode == 902)
        }
        // Reloads details and reviews so the screen reflects the report just made.
        refresh()
    }

    /**
     * Distributes one station-details response across every section view model.
     */
    private fun applyStationResponse(responseMessage: ResponseMessage<StationDetailsResponsePayload>) {
        val payload = responseMessage.payload

        // Clears the stored request first, so the next loadStationDetails issues a new call
        // instead of resubscribing to this finished one.
        stationViewModel.setStationRequest(null)

        venueViewModel.run {
            station.value = payload?.station
            venueId.value = payload?.station?.id
            // Missing coordinates become 0.0, so a response without info yields location (0.0,
            // 0.0) rather than null.
            location.value = GPSLocation(
                payload?.station?.info?.latitude ?: 0.0,
                payload?.station?.info?.longitude ?: 0.0
            )
            // A route polyline is set only when the current search is a SARSearch. Any other
            // search gives null.
            routePolyline.value = (stationListQueryServiceDelegate.getSearchLiveData()?.value as? SARSearch)?.routePolyline
        }

        stationViewModel.run {
            val detailsStation = payload?.station
            // Ads already held by the view model take precedence over the payload's own list. This
            // keeps ads seeded from the cache.
            if (detailsStation != null) {
                detailsStation.listAds = listAds.value ?: detailsStation.listAds
            }
            detailsStation?.rating = WsRating.fromWsStationRating(payload?.stationRatings)
            stationUtilsDelegate.attachAds(detailsStation, payload?.listAds, payload?.instantWinContests)
            // Sort order and primary flag come from the list cache, so the list and details agree.
            // The result id is copied even on a cache miss, where it becomes null.
            val cachedStation = stationListQueryServiceDelegate.getCachedStation(stationId)
            if (cachedStation != null) {
                detailsStation?.sortOrder = cachedStation.sortOrder
                detailsStation?.setIsPrimary(cachedStation.isPrimary)
            }
            detailsStation?.info?.resultId = cachedStation?.info?.resultId
            station.value = detailsStation
            // Writes the enriched station back to the list service, so returning to the list shows
            // the fresh data.
            stationListQueryServiceDelegate.updateStation(detailsStation, false)
        }

        upsideViewModel.offerList.value = payload?.station?.offerList
        amenitiesViewModel.featureIds.value = payload?.station?.featureIds
        emergencyViewModel.emergencyStatus.value = payload?.station?.info?.emergencyStatusLatestOfEach
        pricesViewModel.run {
            fuelProducts.value = payload?.station?.getFuelProducts(mappingsManagerDelegate)
            instantWinContests.value = payload?.instantWinContests
        }
        promotionsViewModel.run {
            // The full enterprise ad list feeds promotions, and its first entry, or null when
            // empty, becomes the featured promotion.
            promotions.value = payload?.enterpriseAds?.toMutableList()
            promotion.value = payload?.enterpriseAds?.firstOrNull()
        }
        ratingsViewModel.ratings.value = payload?.stationRatings
        reviewsViewModel.run {
            reviewSettings.value = payload?.reviewSettings
            // Review count defaults to 0 when ratings are absent.
            setReviewCount(payload?.stationRatings?.ratingCount ?: 0)
        }
        topSpottersViewModel.topSpotters.value = payload?.station?.topSpotters as ArrayList<WsTopSpotter>?
        hoursViewModel.hours.value = payload?.station?.hours
        // Loading and loaded are set last, after every section has its data. Setting loaded also
        // triggers walletObserver.
        delegate.onStationDataUpdated()
        stationViewModel.loading.value = false
        stationViewModel.loaded.value = true
    }

    /**
     * Shows the fuel offer education at most once. Eligibility requires the feature enabled, Pay
     * not active, education not yet seen and a selected offer. The station must also be loaded and
     * isPayEnabled true, which is set after reviews load.
     */
    private fun trackFuelOfferEducation() {
        if (isFuelOfferEligible() && stationViewModel.isPayEnabled.value == true && stationViewModel.loaded.value == true) {
            // Track event
            analyticsDelegate.trackEvent(
                PayFuelOfferEducationIntroEvent(
                    analyticsSource, "Automated", stationViewModel.station.value?.offerList?.firstOrNull()?.type ?: "None"
                )
            )
            // The event records the first offer's type, or "None" when the station has no offers.
            // The shown flag is then persisted through the data manager.
            delegate.showFuelOfferEducation()
            dataManagerDelegate.setFuelOfferEducationShown(true)
        }
    }

    private fun isFuelOfferEligible() = getUpsideFeature.isEnabled() && !walletUtilsDelegate.isPayActive() && !dataManagerDelegate.hasSeenFuelOfferEducation() && upsideViewModel.getSelectedOffer() != null

    /**
     * Contracting the map is how the loading layout is shown for MapState.CONTRACTED.
     */
    private fun setStationLoading(animate: Boolean) {
        delegate.contractMap(animate)
    }

    /**
     * Picks the on-route details call when the current search is a SARSearch and the plain call
     * otherwise. Either way, a new call is built only if none is pending on the view model.
     */
    private fun loadStationDetails(stationId: Int) {
        if (stationListQueryServiceDelegate.getCurrentSearch() !is SARSearch) {
            if (stationViewModel.stationRequest == null) {
                stationViewModel.setStationRequest(
                    webApiQueryProvider.getStationDetails(stationId, venueViewModel.getResultId())
                        .execute()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                )
            }
        } else {
            // The SARSearch read from LiveData must have both start and destination, because the
            // !! operators throw when either is null.
            val startLat = (stationListQueryServiceDelegate.getSearchLiveData()?.value as? SARSearch)?.start!!.lat
            val startLng = (stationListQueryServiceDelegate.getSearchLiveData()?.value as? SARSearch)?.start!!.lng
            val destinationLat = (stationListQueryServiceDelegate.getSearchLiveData()?.value as? SARSearch)?.destination!!.lat
            val destinationLng = (stationListQueryServiceDelegate.getSearchLiveData()?.value as? SARSearch)?.destination!!.lng
            if (stationViewModel.stationRequest == null) {
                stationViewModel.setStationRequest(
                    webApiQueryProvider.getStationDetailsOnRoute(
                        stationId, startLat, startLng, destinationLat, destinationLng
                    )
                        .execute()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                )
            }
        }

        // Whether the request is new or pending, it is subscribed afresh. On error the request is
        // cleared and loading stops, so the next call retries with a new request.
        stationDisposable?.dispose()
        stationDisposable = stationViewModel.stationRequest?.subscribe(
            { responseMessage ->
                applyStationResponse(responseMessage)
            },
            { throwable ->
                crashUtilsDelegate.logException(throwable)
                stationViewModel.setStationRequest(null)
                stationViewModel.loading.value = false
            }
        )?.addTo(disposables)
    }

    /**
     * Mirrors loadStationDetails. A pending reviews request is reused, and the previous
     * subscription is disposed before resubscribing.
     */
    private fun loadReviews(stationId: Int) {
        if (reviewsViewModel.reviewsRequest == null) {
            reviewsViewModel.setReviewsRequest(
                reviewsQueryProvider.getReviews(stationId)
                    .execute()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            )
        }
        reviewsDisposable?.dispose()
        reviewsDisposable = reviewsViewModel.reviewsRequest?.subscribe(
            { responseMessage ->
                reviewsViewModel.setReviewsRequest(null)
                // A missing payload sets reviews to null rather than keeping the old list.
                responseMessage?.payload?.let {
                    reviewsViewModel.reviews.value = it.getReviews()
                } ?: let {
                    reviewsViewModel.reviews.value = null
                }
                // A successful reviews load is what enables Pay. On failure isPayEnabled is left
                // unchanged.
                stationViewModel.isPayEnabled.value = true
            },
            { throwable ->
                crashUtilsDelegate.logException(throwable)
                reviewsViewModel.setReviewsRequest(null)
                reviewsViewModel.reviews.value = null
            }
        )?.addTo(disposables)
    }

    /**
     * Each wallet status success triggers a full refresh. The request is cleared in both outcomes,
     * so the next call creates a new one.
     */
    private fun loadWalletStatus() {
        if (stationViewModel.walletRequest == null) {
            stationViewModel.setWalletRequest(
                mobileOrchestrationQueryProvider.getWalletStatus()
                    .execute()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            )
        }
        walletDisposable?.dispose()
        walletDisposable = stationViewModel.walletRequest?.subscribe(
            {
                refresh()
                stationViewModel.setWalletRequest(null)
            },
            { throwable ->
                crashUtilsDelegate.logException(throwable)
                stationViewModel.setWalletRequest(null)
            }
        )?.addTo(disposables)
    }

    /**
     * The equality check makes repeated states a no-op. For example, onCreate applies EXPANDED
     * without animation, and the observer's first delivery of EXPANDED is then skipped instead of
     * re-expanding. States other than CONTRACTED and EXPANDED are stored but cause no view change.
     */
    private fun applyMapState(mapState: MapState?, animate: Boolean) {
        if (mapState == this.mapState) return
        this.mapState = mapState

        when (mapState) {
            MapState.CONTRACTED -> setStationLoading(animate)
            MapState.EXPANDED -> expandMap(animate)
            else -> {
            }
        }
    }

    /**
     * Binds the station and chooses among three layouts. If dynamic discount is enabled and the
     * user is Pay enrolled, the discount is shown and the upsell hidden. If enabled but not
     * enrolled, the upsell is shown and the discount hidden. Otherwise both are hidden.
     */
    private fun applyStationUi(station: WsStation?) {
        station?.let {
            delegate.run {
                bindStation(station, station.getFuelProducts(mappingsManagerDelegate), contestId = stationViewModel.getContestId())
                if (station.isPayDynamicDiscountEnabled) {
                    if (walletUtilsDelegate.isPayEnrolled()) {
                        hidePayUpsell()
                        showDynamicDiscount()
                    } else {
                        showPayUpsell(station)
                        hideDynamicDiscount()
                    }
                } else {
                    hideDynamicDiscount()
                    hidePayUpsell()
                }
            }
        }
    }

    /**
     * All observers are bound to lifecycleOwner, and each is also removed explicitly in onDestroy.
     * The activity observer subscription delivers onActivityResult and finish here.
     */
    private fun registerObservers() {
        liveDataManager.getPrimaryAccountLiveData().observe(lifecycleOwner, primaryAccountObserver)
        reviewsViewModel.reviews.observe(lifecycleOwner, reviewsObserver)
        venueViewModel.mapState.observe(lifecycleOwner, mapStateObserver)
        stationViewModel.loaded.observe(lifecycleOwner, walletObserver)
        stationViewModel.isPayEnabled.observe(lifecycleOwner, walletObserver)
        stationViewModel.station.observe(lifecycleOwner, stationObserver)
        activityOwner.addActivityObserver(this)
    }

    /**
     * Consumes the flag set by setStoredPrimaryReviews, so a pending refresh runs once on the next
     * resume.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (upsideViewModel.shouldRefresh()) {
            upsideViewModel.setShouldRefresh(false)
            refresh()
        }
    }

    /**
     * Tears down in the reverse sense of onCreate: observers, activity callbacks, Rx subscriptions
     * and the event bus. It then persists data manager state. clear() disposes the subscriptions
     * while leaving the container usable.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        reviewsViewModel.reviews.removeObserver(reviewsObserver)
        liveDataManager.getPrimaryAccountLiveData().removeObserver(primaryAccountObserver)
        venueViewModel.mapState.removeObserver(mapStateObserver)
        stationViewModel.isPayEnabled.removeObserver(walletObserver)
        stationViewModel.loaded.removeObserver(walletObserver)
        stationViewModel.station.removeObserver(stationObserver)
        activityOwner.removeActivityObserver(this)
        disposables.clear()
        eventBusDelegate.unregister(this)
        dataManagerDelegate.persist()
    }

    /**
     * The saved scroll position is restored by onPhotoClicked.
     */
    fun onScrolled(scrollY: Int) = ratingsViewModel.setScrollY(scrollY)

    /**
     * The modal variant is read from the provider on each click. "no_feature" is recorded when it
     * has none. The Pay deep link is assembled from the wallet's host and path before the upsell
     * is dismissed.
     */
    fun onJoinPayClicked() {
        analyticsDelegate.trackEvent(PayActivationUpSellJoinClickedEvent(analyticsSource, "Button", premiumUpSellModalFeature.get().variant ?: "no_feature"))
        delegate.openLink("solbetor://${walletUtilsDelegate.getPayDeepLinkHost()}${walletUtilsDelegate.getPayDeepLinkPath()}")
        delegate.dismissUpSell()
    }

    fun onPayInfoClicked() {
        analyticsDelegate.trackEvent(PayInfoEventFactory.create(analyticsSource, "Button", walletUtilsDelegate))
        delegate.showPayInfo()
    }

    /**
     * Links to the loaded venue station by id, and falls back to a search link when no station is
     * bound.
     */
    override fun getAppIndexingDeepLink() = venueViewModel.station.value?.let { "solbetor://station/${it.id}" }
        ?: "solbetor://search/"

    /**
     * Order matters here. The map state and storedPrimary are set before observers are registered,
     * so the first deliveries neither animate nor refresh needlessly. The venue id is bound before
     * any refresh, because refresh needs a positive id.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        if (stationId < 1) {
            delegate.finish()
            return
        }

        applyMapState(venueViewModel.mapState.value, false)
        storedPrimary = dataManagerDelegate.hasPrimaryAccount()

        registerObservers()

        val cachedStation = stationListQueryServiceDelegate.getCachedStation(stationId)
        bindVenueState(cachedStation)
        bindCachedStation(cachedStation)

        // The details coachmark is shown only while Pay is active, the coachmark type is still
        // due, and the station has dynamic discount. It is then marked shown, so it appears once
        // per type.
        if (walletUtilsDelegate.isPayActive()) {
            val coachmarkType = DYNAMICDISCOUNT_COACHMARK_TYPE.DYNAMICDISCOUNT_COACHMARK_DETAILS
            val shouldShowCoachmark = dataManagerDelegate.shouldShowCoachmark(coachmarkType.value)
            if (shouldShowCoachmark && stationViewModel.station.value.isPayDynamicDiscountEnabled) {
                analyticsDelegate.trackEvent(
                    PayDynamicDiscountDetailsCoachmarkEvent(
                        analyticsSource,
                        "Button"
                    )
                )
                delegate.showDynamicDiscountCoachmark()
                dataManagerDelegate.setCoachmarkShown(coachmarkType.value)
            }
        }

        emergencyViewModel.setShowEmergencyStatusCard(showEmergencyStatusCard)
        // Drops any cached reviews for this station before loading begins.
        ReviewsCache.invalidate(stationId)
        stationViewModel.setOriginReportType(originReportType)
        // A network reload happens here only if the venue was flagged as loading, in which case
        // the flag is cleared, or if a station request is still pending on the view model.
        // Otherwise the cached data stands until another trigger refreshes.
        when {
            venueViewModel.isLoading() -> {
                venueViewModel.setLoading(false)
                refresh()
            }
            stationViewModel.stationRequest != null -> refresh()
        }

        // The header is built from both the details station and the venue station. Either may
        // still be null at this point.
        delegate.setVenueHeader(
            stationUtilsDelegate.buildVenueHeader(
                stationViewModel.station.value,
                venueViewModel.station.value
            )
        )
        // Registration here delivers any sticky InstantWinUpdateEvent to onInstantWinUpdateEvent
        // right away.
        eventBusDelegate.register(this)

        // Shows the upsell from the cached station immediately, ahead of any network data, when
        // dynamic discount is on and the user is not enrolled.
        if (cachedStation.isPayDynamicDiscountEnabled && !walletUtilsDelegate.isPayEnrolled()) {
            delegate.showPayUpsell(cachedStation)
        }

        dataManagerDelegate.persist()

        observeStationDetailsAppLocation()
    }

    /**
     * Restores the scroll offset recorded through onScrolled.
     */
    fun onPhotoClicked() = delegate.restoreScrollPosition(ratingsViewModel.getScrollY())

    fun onPhotoPathReceived(pathToImage: String) = delegate.showPhoto(pathToImage)

    fun onCancelUpsellClicked() {
        analyticsDelegate.trackEvent(PayActivationUpSellCancelClickedEvent(analyticsSource, "Button", premiumUpSellModalFeature.get().variant ?: "no_feature"))
        delegate.dismissUpSell()
    }

    /**
     * Returns RESULT_OK with the venue id, which is 0 if unset, and the favorite flag, which
     * defaults to false when unknown.
     */
    override fun finish() {
        delegate.finishWithResult(Activity.RESULT_OK, getVenueId(), favoritesViewModel.isFavorite.value ?: false)
    }

    /**
     * A null URL is passed on as an empty string.
     */
    fun openUrl(url: String?) = delegate.openLink(url ?: "")

    /**
     * Each request code maps to a reload of some depth. Some reload details only for specific
     * result codes, 514 reloads wallet status, and 531 refreshes everything. Loads use
     * getVenueId(), so a zero id reaches the load methods unchanged here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            510 -> if (resultCode == 904) {
                loadStationDetails(getVenueId())
            }
            514 -> loadWalletStatus()
            531 -> refresh()
            520 -> if (resultCode == 100) {
                loadStationDetails(getVenueId())
            }
            521 -> if (resultCode == 100) {
                loadStationDetails(getVenueId())
            }
            522 -> loadStationDetails(getVenueId())
            // After a successful return, station state is refreshed, the awarded points extra is
            // shown with 0 when absent, and the Pay sections are rebound.
            1200 -> if (resultCode == Activity.RESULT_OK) {
                stationUtilsDelegate.refreshStationState(stationViewModel.station.value)
                delegate.showAwardedPoints(data?.getIntExtra("awardedPoints", 0) ?: 0)
                applyStationUi(stationViewModel.station.value)
            }
            // Any non-zero result code counts as a completed report.
            1201 -> if (resultCode != 0) {
                handleStationReportResult(resultCode)
            }
            // RESULT_OK reloads only reviews, and 904 reloads station details instead.
            1202 -> if (resultCode == Activity.RESULT_OK) {
                loadReviews(getVenueId())
            } else if (resultCode == 904) {
                loadStationDetails(getVenueId())
            }
        }
    }

    /**
     * Runs on the main thread. Because the subscription is sticky, it also fires at registration.
     * The sticky event is re-checked before the view is updated and the follow-up event is posted.
     */
    @Suppress("UNUSED_PARAMETER")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onInstantWinUpdateEvent(event: InstantWinUpdateEvent) {
        if (eventBusDelegate.getStickyEvent(InstantWinUpdateEvent::class.java) != null) {
            delegate.onInstantWinUpdated()
            eventBusDelegate.post(InstantWinUpdatedEvent())
        }
    }

    /**
     * Uses "name at address" when the venue station and its info are present, and the view's
     * default title otherwise.
     */
    override fun getAppIndexingTitle(): String {
        val venue = venueViewModel.station.value
        return if (venue != null && venue.info != null) {
            "${venue.info.name} at ${venue.info.address}"
        } else {
            delegate.getDefaultTitle()
        }
    }

    /**
     * Loads details and reviews together, only for a positive venue id. For example, an unset
     * venue id yields 0 and nothing is requested.
     */
    override fun refresh() {
        getVenueId()
            .run {
                if (this > 0) {
                    loadStationDetails(this)
                    loadReviews(this)
                }
            }
    }
}
