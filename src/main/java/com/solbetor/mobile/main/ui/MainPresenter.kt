/*
 * Drives the main screen by reacting to lifecycle callbacks, event-bus events and view calls, and
 * sends the results to delegate for display and to dataManagerDelegate and a lazily fetched
 * MainViewModel for state. Construction adds the presenter as a lifecycle observer. onCreate then
 * runs one-time setup guarded by a view-model flag, and onStart and onStop bracket the event-bus
 * registration during which sticky notifications and instant-win updates arrive. Instant-win
 * handling shares the contest held by dataManagerDelegate and a message-visible flag in the view
 * model, and that flag decides whether a display event is logged. Searches go to
 * stationListQueryServiceDelegate, and the root quote is fetched through an Rx request cached in
 * the view model.
 */
package com.solbetor.mobile.main.ui

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.InstantWinEvent
import com.solbetor.mobile.analytics.events.InstantWinMessageDisplayedEvent
import com.solbetor.mobile.analytics.events.ProfileDrawerEvent
import com.solbetor.mobile.analytics.events.RootQuoteViewedSideDrawerEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.EventBusDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.SearchTrigger
import com.solbetor.mobile.common.events.ActivityResultEvent
import com.solbetor.mobile.common.events.BottomBarNotificationsEvent
import com.solbetor.mobile.common.events.ContentChangedEvent
import com.solbetor.mobile.common.events.ContentRefreshEvent
import com.solbetor.mobile.common.events.DrawerRefreshEvent
import com.solbetor.mobile.common.events.ForcedBottomBarNotificationsEvent
import com.solbetor.mobile.common.events.InstantWinClearedEvent
import com.solbetor.mobile.common.events.InstantWinRefreshEvent
import com.solbetor.mobile.common.events.InstantWinUpdateEvent
import com.solbetor.mobile.common.events.TopContentChangedEvent
import com.solbetor.mobile.common.feature.StationPromptFeature
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.common.utils.StringUtils
import com.solbetor.mobile.common.webservices.apis.VehicleApi
import com.solbetor.mobile.common.webservices.trips.TripsQueryProvider
import com.solbetor.mobile.main.ui.drawer.NavigationDrawerViewHolder
import com.solbetor.ui.backstack.BackstackManager
import com.solbetor.ui.backstack.ContentStateMonitor
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.rxjava3.functions.Action
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.AttributionSavedEvent
import unnamed.DrivesDelegate
import unnamed.MainScreenContract
import unnamed.RxSchedulers
import unnamed.SchedulerProvider
import unnamed.TrackingPixelHelper
import unnamed.ViewModelDelegate

class MainPresenter(
    private val delegate: StationRow,
    private val dataManagerDelegate: DataManagerDelegate,
    private val eventBusDelegate: EventBusDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val viewModelDelegate: ViewModelDelegate,
    private val backstackOwner: BackstackManager,
    private val intentDelegate: IntentDelegate,
    private val stationListQueryServiceDelegate: StationListQueryServiceDelegate,
    private val lifecycleOwner: LifecycleOwner,
    private val liveDataManager: LiveDataManager,
    private val drivesDelegate: DrivesDelegate,
    private val tripsQueryProvider: TripsQueryProvider,
    private val crashUtilsDelegate: CrashReporter
) : ContentStateMonitor.TagChangeListener, DefaultLifecycleObserver, MainScreenContract, NavigationDrawerViewHolder.NavigationDrawerListener {

    /**
     * Resolved on first access and reused after that; the as cast throws ClassCastException if the
     * delegate returns a view model of another type.
     */
    private val viewModel: MainViewModel by lazy {
        viewModelDelegate.getViewModel(MainViewModel::class.java) as MainViewModel
    }

    private val tagList = delegate.getMainTags()

    /**
     * A getter, not a stored value, so each access asks the delegate again and picks up a changed
     * source.
     */
    private val analyticsSource: AnalyticsSource
        get() = delegate.getAnalyticsSource()

    init {
        // A newly added observer is brought up to the owner's current state, so if the owner is
        // already started, onCreate and onStart run right here.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun isNotInitialContent() = MainTags.INIT.tag != backstackOwner.currentTag

    override fun onRootAnalytics(analyticsType: NavigationDrawerViewHolder.AnalyticsType) {
        // Only the ROOT type logs an event; every other type is ignored.
        when (analyticsType) {
            NavigationDrawerViewHolder.AnalyticsType.ROOT -> {
                analyticsDelegate.logEvent(
                    RootQuoteViewedSideDrawerEvent(
                        delegate.getAnalyticsSource(),
                        "App",
                        dataManagerDelegate.getRootQuoteInfo()
                    )
                )
            }
            else -> Unit
        }
    }

    override fun onDrawerOpening() {
        analyticsDelegate.logEvent(ProfileDrawerEvent(delegate.getAnalyticsSource(), "App"))
    }

    // Posts the content change events for the new top of the backstack.
    override suspend fun onContentChanged(previousTag: String?, topTag: String?) {
        // Both posts run on the main dispatcher, and the plain content event is posted before the
        // top-content event.
        withContext(Dispatchers.Main) {
            eventBusDelegate.post(ContentChangedEvent(previousTag, topTag))
            eventBusDelegate.post(TopContentChangedEvent(previousTag, topTag))
        }
    }

    fun clearContestEntry() {
        viewModel.clearInstantWinContest()
    }

    /**
     * Logs the displayed event only on the change from hidden to visible, so repeated calls log
     * once until resetInstantWin, openInstantWinEntry or a new search request hides the message
     * again.
     */
    fun showInstantWinMessage() {
        val instantWinContest = dataManagerDelegate.getInstantWinContest()
        viewModel.updateInstantWinContest()

        if (!viewModel.isInstantWinMessageVisible()) {
            instantWinContest.contestEntryDetails?.let { contestEntryDetails ->
                analyticsDelegate.logEvent(
                    InstantWinMessageDisplayedEvent(
                        analyticsSource,
                        "App",
                        contestEntryDetails.stationId,
                        instantWinContest.campaignId,
                        instantWinContest.brandId,
                        instantWinContest.campaignSponsorName,
                        instantWinContest.prize
                    )
                )
            }
        }
        // Set even when the contest has no entry details and nothing was logged.
        viewModel.setInstantWinMessageVisible(true)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onBottomBarNotificationsEvent(event: BottomBarNotificationsEvent?) {
        // A null event stores a null notification, so the let below does nothing and the pending
        // flag is still cleared.
        viewModel.setBottomBarNotification(event?.getNotification())
        dataManagerDelegate.setBottomBarNotificationPending(false)
        viewModel.getBottomBarNotification()?.let { bottomBarNotification ->
            if (bottomBarNotification.timestamp > dataManagerDelegate.getLastNotificationTimestamp()) {
                delegate.showBottomBarNotification(bottomBarNotification)
                dataManagerDelegate.setLastNotificationTimestamp(bottomBarNotification.timestamp)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DrawerRefreshEvent) {
        delegate.refreshDrawer()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ContentRefreshEvent) {
        delegate.refreshContent()
    }

    /** A search picked on the search screen ("Search"): the favourites, or the find-gas list of the stations around or of a place. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: unnamed.SearchRequestEvent) {
        // FAVORITES and NEARME ignore event.term; every other mode searches the term on the
        // find-gas screen.
        when (event.search.mode) {
            gbis.gbandroid.entities.Search.Mode.FAVORITES -> delegate.navigateToTag(MainTags.FAVORITES.tag)
            gbis.gbandroid.entities.Search.Mode.NEARME -> {
                delegate.navigateToTag(MainTags.FIND_GAS.tag)
                stationListQueryServiceDelegate.searchNearby(SearchTrigger.AUTO_COMPLETE)
            }
            else -> {
                delegate.navigateToTag(MainTags.FIND_GAS.tag)
                // A blank term runs no query but still clears the search-active flag in
                // submitSearch.
                submitSearch(event.term, SearchTrigger.AUTO_COMPLETE)
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onForcedBottomBarNotificationsEvent(event: ForcedBottomBarNotificationsEvent?) {
        viewModel.setBottomBarNotification(event?.getNotification())
        dataManagerDelegate.setBottomBarNotificationPending(false)
        viewModel.getBottomBarNotification()?.let { bottomBarNotification ->
            if (EventBus.getDefault().getStickyEvent(ForcedBottomBarNotificationsEvent::class.java) != null) {
                delegate.showBottomBarNotification(bottomBarNotification)
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onInstantWinUpdateEvent(event: InstantWinUpdateEvent) {
        // Only handled while the sticky update event is still present.
        if (EventBus.getDefault().getStickyEvent(InstantWinUpdateEvent::class.java) != null) {
            // Clears the stored contest and the view model's copy before the delegate and the bus
            // subscribers hear of it, so any of them reading the contest finds it cleared.
            dataManagerDelegate.clearContest()
            viewModel.clearInstantWinContest()
            delegate.onInstantWinUpdated()
            eventBusDelegate.post(InstantWinClearedEvent())
            // Posted as sticky so that subscribers registering later still receive the refresh.
            eventBusDelegate.postSticky(InstantWinRefreshEvent())
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Dispatches on resultCode alone, and any code other than these three does nothing.
        when (resultCode) {
            1462 -> {
                delegate.navigateToTag(MainTags.SAVINGS.tag)
            }
            13144 -> {
                fetchRootQuote()
            }
            1398424 -> {
                eventBusDelegate.post(ActivityResultEvent())
            }
        }
    }

    /**
     * Hiding the message here means the next showInstantWinMessage logs its display event again.
     */
    fun resetInstantWin() {
        dataManagerDelegate.clearContest()
        dataManagerDelegate.clearEntryState()
        viewModel.setInstantWinMessageVisible(false)
    }

    fun openInstantWinEntry() {
        // With no stored contest, only the view model's contest is cleared, and the function
        // returns without logging or opening anything.
        val instantWinContest = dataManagerDelegate.getInstantWinContest() ?: return clearContestEntry()

        instantWinContest.contestEntryDetails?.let { contestEntryDetails ->
            analyticsDelegate.logEvent(
                InstantWinEvent(
                    analyticsSource,
                    "Button",
                    contestEntryDetails.stationId,
                    instantWinContest.campaignId,
                    instantWinContest.brandId,
                    instantWinContest.campaignSponsorName,
                    instantWinContest.prize
                )
            )
        }
        val clickedTrackingPixelUrl = instantWinContest.contestEntryDetails?.clickedTrackingPixelUrl
        // The click pixel fires only for a non-null, non-empty URL.
        if (!clickedTrackingPixelUrl.isNullOrEmpty()) {
            TrackingPixelHelper.fire(clickedTrackingPixelUrl)
        }
        // The stored contest is cleared before the activity starts, and the intent is built from
        // the local copy read above.
        dataManagerDelegate.clearContest()
        delegate.startActivity(
            intentDelegate.createInstantWinIntent(
                delegate.getActivityContext(),
                instantWinContest
            )
        )
        viewModel.setInstantWinMessageVisible(false)
    }

    override fun onStart(owner: LifecycleOwner) {
        // Registration and unregistration follow start and stop, so bus events reach this
        // presenter only while the owner is started.
        super.onStart(owner)
        // Paired with unregister in onStop, and sticky events are delivered at this point.
        eventBusDelegate.register(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Runs on every resume, including the first one after onStart.
        delegate.refreshContent()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        eventBusDelegate.unregister(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The flag is cleared before any setup, so each later onCreate that uses the same view
        // model returns here and the search observer is not added twice.
        if (!viewModel.shouldInitialize()) {
            return
        }

        viewModel.setShouldInitialize(false)

        observeSearchChanges()

        // A null variant leaves the prompt unconfigured for a later launch, and a value other than
        // "control" or "off" sets nothing.
        if (!dataManagerDelegate.isStationPromptConfigured()) {
            val stationPromptFeature = StationPromptFeature.load().variant
            when (stationPromptFeature) {
                null -> return
                "control" -> dataManagerDelegate.setStationPromptEnabled(true)
                "off" -> dataManagerDelegate.setStationPromptEnabled(false)
            }
        }
    }

    /**
     * Text that is empty or only whitespace runs no search, but the search-active flag is cleared
     * either way.
     */
    fun searchStations(searchText: String, regionText: String, lat: Double, lng: Double) {
        searchText.apply {
            if (isBlank().not()) {
                stationListQueryServiceDelegate.searchAtLocation(
                    searchText,
                    regionText,
                    lat,
                    lng,
                    SearchTrigger.AUTO_COMPLETE
                )
            }
        }
        viewModel.setSearchActive(false)
    }

    fun startAutomatedSearch() {
        stationListQueryServiceDelegate.refreshSearch(SearchTrigger.AUTOMATED)
    }

    /**
     * Triggers a station update query. see [StationListQueryServiceDelegate.searchNearby]
     */
    fun refreshStations() {
        stationListQueryServiceDelegate.searchNearby(SearchTrigger.AUTOMATED)
    }

    private fun observeSearchChanges() {
        // The emitted value is ignored: each emission hides the instant-win message and marks a
        // search as in progress with the AUTOMATED trigger.
        liveDataManager.getSearchRequests().observe(lifecycleOwner, Observer {
            viewModel.setInstantWinMessageVisible(false)
            stationListQueryServiceDelegate.setSearchInProgress(true, SearchTrigger.AUTOMATED)
        })
    }

    fun saveAttribution(afAd: String, afAdSet: String) {
        // The map from getAttributionParams is changed in place under the ad and ad-set keys,
        // keeping other entries, and is then passed back to setAttributionParams before the event
        // is logged.
        drivesDelegate.getAttributionParams().let { params ->
            params[drivesDelegate.getAdKey()] = afAd
            params[drivesDelegate.getAdSetKey()] = afAdSet
            drivesDelegate.setAttributionParams(params)
            analyticsDelegate.logEvent(AttributionSavedEvent(delegate.getAnalyticsSource(), "Profile_Drawer"))
        }
    }

    fun submitSearch(searchText: String, searchTrigger: SearchTrigger) {
        // trim { it <= ' ' } also strips control characters, so "\t  " runs no query while "  Main
        // St " is sent as "Main St".
        if (StringUtils.isNullBlankOrEmpty(searchText).not() && searchText.trim { it <= ' ' }.isNotEmpty())
            stationListQueryServiceDelegate.searchQuery(
                searchText.trim { it <= ' ' },
                searchTrigger
            )
        viewModel.setSearchActive(false)
    }

    private fun fetchRootQuote() {
        // Disposing the earlier subscription runs its doFinally block, which hides progress and
        // clears the cached request, so at most one fetch is observed at a time.
        viewModel.getRootQuoteDisposable()?.dispose()

        // The request is reused while cached. The block passed to doFinally hides progress and clears it,
        // so the next call builds a fresh one.
        if (viewModel.getRootQuoteRequest() == null) {
            viewModel.setRootQuoteRequest(tripsQueryProvider.getInsuranceQueries().fetchDriverInfo())
        }

        // doOnSubscribe shows progress on subscribe, and doFinally hides it after success, error
        // or disposal; everything downstream of observeOn runs on the main thread.
        viewModel.setRootQuoteDisposable(viewModel.getRootQuoteRequest()?.subscribeOn(RxSchedulers.io())
            ?.observeOn(SchedulerProvider.mainThread())
            ?.doOnSubscribe {
                delegate.showProgress(true)
            }
            ?.doFinally(Action {
                delegate.showProgress(false)
                viewModel.getRootQuoteDisposable()?.dispose()
                viewModel.setRootQuoteRequest(null)
            })?.let {
                // apply subscribes this observer and returns it, so the stored disposable is the
                // observer itself, and null when no request exists.
                object : DisposableSingleObserver<VehicleApi.InsuranceDriverInfo>() {
                    override fun onSuccess(driverInfo: VehicleApi.InsuranceDriverInfo) {
                        // The redirect URL is saved before the quote opens; without a prefill or a
                        // URL, a successful fetch shows nothing.
                        driverInfo.prefill?.let {
                            val redirectUrl = it.redirectUrl
                            if (redirectUrl != null) {
                                dataManagerDelegate.setRootQuoteRedirectUrl(redirectUrl)
                                delegate.openRootQuote(redirectUrl)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Errors are logged, not rethrown, and the progress reset still comes from
                        // the doFinally block.
                        crashUtilsDelegate.logException(Exception("Error trying to fetch root quote $e"))
                    }
                }.apply {
                    it.subscribe(this)
                }
            })
    }
}
