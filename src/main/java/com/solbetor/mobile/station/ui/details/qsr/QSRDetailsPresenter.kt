/*
 * Runs a quick-service restaurant details screen, registering itself as a lifecycle observer of
 * the given owner. On start it finishes the screen when the id is below 1. Otherwise it observes
 * the restaurant and map-state LiveData, applies the stored map state without animation, and fills
 * the title and secondary label from the view models or the injected restaurant. It then fetches
 * details when a refresh is flagged or a request is still cached. Fetched data goes into the
 * venue, QSR and promotions view models, and the restaurant observer refreshes the link text. On
 * stop it drops observers and subscriptions, and the click handlers log analytics before handing
 * URLs to the listener.
 */
package com.solbetor.mobile.station.ui.details.qsr

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import com.solbetor.mobile.ads.tracking.GbAdTracker
import com.solbetor.mobile.analytics.events.QSRLinkOpenedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.StringUtils
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.mobile.station.ui.details.models.MapState
import com.solbetor.mobile.station.ui.details.models.VenueType
import com.solbetor.mobile.station.ui.details.viewmodels.PromotionsViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.QSRViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.VenueViewModel
import com.solbetor.mobile.webservices.entities.webapi.QsrDetailsResponsePayload
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.rx.webapi.WebApiQueryProvider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.DrivesDelegate
import unnamed.HomeRepositoryDelegate
import unnamed.ViewModelDelegate

class QSRDetailsPresenter(
        private val delegate: QsrDetailsView,
        private val lifecycleOwner: LifecycleOwner,
        private val viewModelDelegate: ViewModelDelegate,
        private val webApiQueryProvider: WebApiQueryProvider,
        private val analyticsDelegate: AnalyticsDelegate,
        private val locationManagerDelegate: LocationManager2,
        private val listener: QsrDetailsListener?,
        private val analyticsSource: AnalyticsSource,
        private val crashUtilsDelegate: CrashReporter,
        private val homeRepositoryDelegate: HomeRepositoryDelegate,
        private val drivesDelegate: DrivesDelegate,
        private val dataManagerDelegate: DataManagerDelegate,
        private val qsrId: Int,
        private val injectedQuickServiceRestaurant: WsQuickServiceRestaurant?
) : DefaultLifecycleObserver {

    /**
     * Holds the details subscription; cleared in onStop, so a fetch still running when the screen
     * stops delivers nothing.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Resolved on first use through viewModelDelegate; the cast throws if a different type comes
     * back.
     */
    private val venueViewModel by lazy {
        viewModelDelegate.getViewModel(VenueViewModel::class.java) as VenueViewModel
    }

    private val qsrViewModel by lazy {
        viewModelDelegate.getViewModel(QSRViewModel::class.java) as QSRViewModel
    }

    private val promotionsViewModel by lazy {
        viewModelDelegate.getViewModel(PromotionsViewModel::class.java) as PromotionsViewModel
    }

    /**
     * Kept as fields so onStop can remove the same observer instance that onStart added.
     */
    private val mapStateObserver = Observer<MapState> {
        applyMapState(it)
    }

    private val restaurantObserver = Observer<WsQuickServiceRestaurant?> {
        onRestaurantUpdated(it)
    }

    /**
     * Last map state applied, used by applyMapState to skip repeats so the sheet does not animate
     * twice for one state.
     */
    private var mapState: MapState? = null
    private var detailsDisposable: Disposable? = null
    /**
     * distinctUntilChanged returns a new LiveData on each call, so this reference is what onStop
     * must use to remove its observers.
     */
    private var appLocationContent: LiveData<*>? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun expandSheet(shouldAnimate: Boolean) {
        delegate.expandBottomSheet(shouldAnimate)
    }

    private fun observeAppLocation() {
        // Equal consecutive content is dropped; the text is only shown while the user is not
        // driving.
        val content = homeRepositoryDelegate.getAppLocationContent(MobileOrchestrationApi.AppLocation.STATION_DETAILS.toString()).distinctUntilChanged()
        appLocationContent = content
        content.observe(lifecycleOwner, Observer { locationStr ->
            locationStr?.let { safeLocationString ->
                if (drivesDelegate.isDriving().not()) {
                    delegate.setLocationText(safeLocationString.getData().getContent())
                }
            }
        })
    }

    /**
     * Does nothing unless nativeAd is present. Setting qsrViewModel.restaurant also fires
     * restaurantObserver, which updates the link text.
     */
    private fun applyPayload(payload: QsrDetailsResponsePayload) {
        payload.nativeAd?.let { restaurant ->
            venueViewModel.restaurant.value = restaurant
            venueViewModel.qsrId.value = restaurant.id
            venueViewModel.location.value = GPSLocation(restaurant.info.latitude, restaurant.info.longitude)
            qsrViewModel.restaurant.value = restaurant
            promotionsViewModel.promotions.value = restaurant.promotions
            // The primary promotion is set for a QSR venue, which onStart marks this venue as
            // before any fetch.
            if (venueViewModel.venueType.value == VenueType.QSR) {
                promotionsViewModel.primaryPromotion.value = restaurant.primaryPromotion
            }
        }
    }

    private fun collapseSheet(shouldAnimate: Boolean) {
        delegate.collapseBottomSheet(shouldAnimate)
    }

    private fun fetchQsrDetails(qsrId: Int) {
        // Reuse a pending request if one is already held by the view model
        if (qsrViewModel.detailsRequest == null) {
            // Work runs on the io scheduler and results arrive on the main thread, where the
            // LiveData values below are set.
            qsrViewModel.detailsRequest = webApiQueryProvider.getQsrDetails(qsrId)
                    .toSingle()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }

        // Only the latest subscription may apply results, so any earlier one is disposed first.
        detailsDisposable?.dispose()

        // On success the payload is applied and initializeUi refreshes the title. Success and
        // error both clear the cached request, so the next fetch builds a new one.
        detailsDisposable = qsrViewModel.detailsRequest?.subscribe(Consumer<ResponseMessage<QsrDetailsResponsePayload>> {
            it.payload?.let(::applyPayload)
            initializeUi()
            qsrViewModel.detailsRequest = null
        }, Consumer<Throwable> {
            crashUtilsDelegate.logError(it)
            qsrViewModel.detailsRequest = null
        })?.addTo(compositeDisposable)
    }

    private fun applyMapState(state: MapState?, shouldAnimate: Boolean = true) {
        // A null state is recorded but moves no sheet.
        if (state == mapState) return
        mapState = state

        when (state) {
            MapState.CONTRACTED -> collapseSheet(shouldAnimate)
            MapState.EXPANDED -> expandSheet(shouldAnimate)
            null -> {}
        }
    }

    /**
     * An empty URL shows the unavailable state; otherwise the website flag chooses between website
     * and download wording for the same link text.
     */
    private fun handleLinkClick(quickServiceRestaurant: WsQuickServiceRestaurant) {
        if (StringUtils.isEmpty(quickServiceRestaurant.linkUrl)) {
            delegate.showUnavailableLink()
        } else if (quickServiceRestaurant.isLinkIsWebsite) {
            delegate.setWebsiteText(quickServiceRestaurant.linkText)
        } else {
            delegate.setDownloadText(quickServiceRestaurant.linkText)
        }
    }

    /**
     * The injected restaurant only fills empty slots, so data already fetched into the view models
     * is not replaced. The secondary label always comes from the injected restaurant, or null
     * without one.
     */
    private fun populateViewModels() {

        venueViewModel.venueType.value = VenueType.QSR
        venueViewModel.qsrId.value = qsrId

        if (venueViewModel.restaurant.value == null) {
            venueViewModel.restaurant.value = injectedQuickServiceRestaurant
        }

        if (qsrViewModel.restaurant.value == null) {
            qsrViewModel.restaurant.value = injectedQuickServiceRestaurant
        }

        delegate.setSecondaryCtaLabel(injectedQuickServiceRestaurant?.secondaryCTALabel)
    }

    private fun initializeUi() {
        populateViewModels()
        showRestaurantName()
    }

    private fun onRestaurantUpdated(qsr: WsQuickServiceRestaurant?) {
        qsr?.let(::handleLinkClick)
    }

    private fun showRestaurantName() {
        qsrViewModel.restaurant.value?.let { restaurant ->
            delegate.setTitle(restaurant.name)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Ids of 0 or below end the screen before any observer or fetch is set up.
        if (qsrId < 1) {
            delegate.finish()
            return
        }
        qsrViewModel.restaurant.observe(lifecycleOwner, restaurantObserver)
        // Applied before observing, without animation, so the sheet starts at its stored position.
        // The observer's first emission of that same value is then skipped by the guard.
        applyMapState(venueViewModel.mapState.value, false)
        initializeUi()
        // A stop during a fetch disposes it before either callback can clear detailsRequest, so
        // the cached request causes it to be subscribed to again here.
        if (venueViewModel.shouldRefresh || qsrViewModel.detailsRequest != null) {
            venueViewModel.shouldRefresh = false
            fetchQsrDetails(qsrId)
        }
        venueViewModel.mapState.observe(lifecycleOwner, mapStateObserver)
        observeAppLocation()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        venueViewModel.mapState.removeObserver(mapStateObserver)
        appLocationContent?.removeObservers(lifecycleOwner)
        // clear rather than dispose keeps the composite usable after the next onStart.
        compositeDisposable.clear()
    }

    /**
     * Only acts when a link URL is set; the event type is "Website" or "Download" per the website
     * flag. Analytics and ad tracking run even if listener is null.
     */
    fun onPrimaryLinkClicked() {
        qsrViewModel.restaurant.value?.let { restaurant ->
            if (StringUtils.isEmpty(restaurant.linkUrl).not()) {
                val type = if (restaurant.isLinkIsWebsite) "Website" else "Download"
                analyticsDelegate.track(QSRLinkOpenedEvent(analyticsSource, "Button", restaurant.id, type))
                GbAdTracker.INSTANCE.addAd(14, restaurant.id, locationManagerDelegate.lastLocation)
                listener?.openLink(restaurant.linkUrl)
            }
        }
    }

    /**
     * Needs a non-empty secondary URL; the label is shown before the URL is opened, and the event
     * type is always "Secondary".
     */
    fun onSecondaryLinkClicked() {
        qsrViewModel.restaurant.value?.let { restaurant ->
            if (StringUtils.isEmpty(restaurant.secondaryCTAUrl).not()) {
                val isWebsite = restaurant.isLinkIsWebsite
                analyticsDelegate.track(QSRLinkOpenedEvent(analyticsSource, "Button", restaurant.id, "Secondary"))
                listener?.showSecondaryLabel(restaurant.secondaryCTALabel)
                listener?.openSecondaryLink(restaurant.secondaryCTAUrl)
            }
        }
    }
}
