/*
 * Drives a challenge list screen: it loads nearby challenges through a query provider and turns
 * the result into header and challenge rows, or into an error state chosen from network, location
 * cache and permission. Pending requests are cached in the view model, so a recreated presenter
 * subscribes again to the same call instead of sending a new one. Lifecycle and backstack
 * callbacks reload whenever the view model's challenge groups are null or empty, and leaving the
 * challenges tag clears them so the next visit reloads. Button clicks send analytics and may call
 * a web service before opening the button's target URI. Callers pair onRegisterBackstackListener
 * with unregisterAndDispose, while lifecycle registration happens in init.
 */
package com.solbetor.mobile.win.challengelist

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.AchievementsEvent
import com.solbetor.mobile.analytics.events.ChallengeDetailsEvent
import com.solbetor.mobile.analytics.events.ChallengesScrolledToBottomEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.TrackingPixelQuery
import com.solbetor.mobile.common.entities.ChallengeRow
import com.solbetor.mobile.common.entities.ChallengesDetailsInfo
import com.solbetor.mobile.common.entities.ErrorType
import com.solbetor.mobile.common.entities.HeaderRow
import com.solbetor.mobile.common.entities.responses.AppMessage
import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage
import com.solbetor.mobile.common.entities.responses.v3.WsChallenge
import com.solbetor.mobile.common.entities.responses.v3.WsChallengeButton
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.ui.BasePresenter
import com.solbetor.mobile.common.utils.CollectionUtils
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.common.utils.PermissionManager
import com.solbetor.mobile.common.utils.StringUtils
import com.solbetor.mobile.webservices.ResponseCallbackAdapter
import com.solbetor.mobile.win.repository.SponsoredType
import com.solbetor.ui.backstack.BackstackManager
import com.solbetor.ui.backstack.ContentStateMonitor
import com.vanniktech.rxpermission.Permission
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.IoScheduler
import dagger.Lazy
import unnamed.SchedulerProvider
import unnamed.SeenChallengeStore
import unnamed.WinQueryProvider
import unnamed.requestProcess

class ChallengeListPresenter(
    private val _viewModel: Lazy<ChallengeListViewModel>,
    private val delegate: ChallengeListView,
    private val dataManagerDelegate: DataManagerDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val locationManagerDelegate: LocationManager2,
    private val winQueryProvider: WinQueryProvider,
    private val backstackOwner: BackstackManager,
    private val trackingPixelQueryDelegate: TrackingPixelQuery,
    private val crashUtilsDelegate: CrashReporter,
    private val defaultCommonResponseHandlerDelegate: ResponseCallbackAdapter.CommonResponseHandler,
    private val liveDataManager: LiveDataManager,
    private val lifecycleOwner: LifecycleOwner,
    private val networkUtilsDelegate: NetworkUtils,
    private val permissionManager: PermissionManager
) : BasePresenter(), ContentStateMonitor.TagChangeListener,
    DefaultLifecycleObserver {

    /**
     * Resolved from the injected Lazy on first use, so constructing the presenter does not obtain
     * the view model.
     */
    private val viewModel by lazy { _viewModel.get() }

    private var challengesDisposable: Disposable? = null
    private var buttonDisposable: Disposable? = null
    /**
     * Holds the clicked button until its web call returns or it is opened directly;
     * openPendingButtonUri always clears it.
     */
    private var pendingButton: WsChallengeButton? = null
    private var permissionDisposable: Disposable? = null
    /**
     * Time of the last accepted challenge tap, in elapsedRealtime milliseconds, used by the
     * debounce in onChallengeClicked.
     */
    private var lastClickTime: Long = 0
    var savedBundle: Bundle? = null

    val challengesDetails: ChallengesDetailsInfo
        get() = viewModel.challengesDetails

    /**
     * Any exception from firing is reported to the crash reporter and swallowed, so one bad URL
     * does not stop the loop in fireViewTrackingPixels.
     */
    private fun firePixel(customUrl: String) {
        try {
            trackingPixelQueryDelegate.fire(customUrl)
        } catch (e: Exception) {
            crashUtilsDelegate.logException(e)
        }
    }

    private fun submitButtonAction(customUrl: String) {
        if (viewModel.buttonActionResponse == null) {
            // The request is cached in the view model so a recreated presenter reattaches to the
            // same call instead of sending the button action twice; it is cleared when the call
            // completes so the next click submits again.
            viewModel.buttonActionResponse = winQueryProvider.buildClickQuery(customUrl,
                ResponseCallbackAdapter(challengeListV4ResponseHandler)
            ).cache()
        }
        // Only this presenter's subscription is dropped here; the request itself stays cached in
        // the view model and can be subscribed to again.
        buttonDisposable?.dispose()
        buttonDisposable = viewModel.buttonActionResponse
            ?.subscribeOn(IoScheduler.io())
            ?.observeOn(SchedulerProvider.mainThread())
            ?.requestProcess({
                // Both callbacks clear the cached request so the next click sends a new call, but
                // only the one that receives the response opens the pending URI.
                viewModel.buttonActionResponse = null
            }, {
                viewModel.buttonActionResponse = null
                openPendingButtonUri()
            })
    }

    private fun loadChallenges() {
        // ensureNetworkAvailable returns true when offline and has already shown the error, so
        // nothing is requested.
        if (ensureNetworkAvailable()) {
            return
        }
        if (viewModel.challengesResponse == null) {
            viewModel.challengesResponse = winQueryProvider.getNearbyChallenges(null, SponsoredType.UNKNOWN, true).cache()
        }
        // Disposing first keeps a single subscription when several lifecycle hooks call this in a
        // row.
        challengesDisposable?.dispose()
        challengesDisposable = viewModel.challengesResponse
            ?.subscribeOn(IoScheduler.io())
            ?.observeOn(SchedulerProvider.mainThread())
            ?.doOnSubscribe {
                showLoading()
            }
            ?.requestProcess({
                // On this path the groups are left as they were and the no-results error is shown.
                viewModel.challengesResponse = null
                showErrorState(ErrorType.NoChallengeResults, false)
            }, { message ->
                viewModel.challengesResponse = null
                delegate.stopRefreshing()
                // A missing payload leaves the groups null, which leads showChallengesOrError into
                // an error branch and makes the lifecycle hooks reload.
                viewModel.challengeGroups = message.payload?.challengeGroups
                // Seen timestamps are written onto the challenge objects before
                // showChallengesOrError builds rows from them.
                loadLastTimeSeen()
                showChallengesOrError()
            })
    }

    private fun hasChallengesWithLocation(): Boolean {
        // Rows are shown only when there is at least one group and a cached coordinate; groups
        // without coordinates still end in an error.
        return !CollectionUtils.isEmpty(viewModel.challengeGroups) && locationManagerDelegate.hasCoordinatesCache()
    }

    private fun openPendingButtonUri() {
        pendingButton?.let {
            // A blank target URI is skipped, but the pending button is still cleared below.
            if (!StringUtils.isBlank(it.targetUri)) {
                delegate.sendUri(it.targetUri)
            }
        }
        pendingButton = null
    }

    private fun handlePermissionState(permission: Permission?) {
        // GRANTED reloads only if coordinates are cached, otherwise shows NoGPS; both
        // REVOKED_BY_POLICY and DENIED_NOT_SHOWN ask for fine location again; DENIED shows the
        // permission-required error; a null permission does nothing.
        when (permission?.state()) {
            Permission.State.GRANTED -> if (locationManagerDelegate.hasCoordinatesCache()) {
                delegate.scanRequested()
                refresh()
            } else {
                showErrorState(ErrorType.NoGPS, false)
            }
            Permission.State.REVOKED_BY_POLICY -> {
                permissionManager.requestPermissionsIfNecessary(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            Permission.State.DENIED_NOT_SHOWN -> {
                permissionManager.requestPermissionsIfNecessary(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            Permission.State.DENIED -> showErrorState(
                ErrorType.NoGPSPermissionRequired,
                false
            )
            null -> Unit
        }
    }

    /**
     * Each message is handed to the common handler and the LiveData is reset to null, so the
     * message is handled once and the null that follows is ignored.
     */
    private val rewardsObserver = object : Observer<ChallengeAndPriceRewardsMessage?> {
        override fun onChanged(message: ChallengeAndPriceRewardsMessage?) {
            message?.let {
                defaultCommonResponseHandlerDelegate.onChallengeAndPriceRewards(it)
                viewModel.challengeAndPriceRewardsLiveData.value = null
            }
        }
    }

    private fun prepareViewForLoad() {
        delegate.setSubmitButtonListener()
        // The resize happens only once device info has been submitted; the submit button listener
        // is set every time.
        if (dataManagerDelegate.isDeviceInfoSubmitted()) {
            delegate.resize()
        }
    }

    private fun refreshChallengeList() {
        delegate.setChallengesDetails(viewModel.challengesDetails)
        // A non-null response means a request is still in flight, for example after recreation, so
        // this subscribes to it again instead of starting a new one.
        if (viewModel.challengesResponse != null) {
            loadChallenges()
        }
    }

    private fun populateChallengeRows() {
        // Clearing first keeps repeated calls from duplicating rows; two groups with 2 and 3
        // challenges give 7 rows: header, 2 challenges, header, 3 challenges.
        viewModel.challengesDetails.clear()
        viewModel.challengeGroups?.forEach { challengeGroup ->
            viewModel.challengesDetails.addHeaderRow(
                HeaderRow(challengeGroup.title, challengeGroup.subtitle)
            )
            challengeGroup.challenges?.forEach { challenge ->
                viewModel.challengesDetails.addChallengeRow(ChallengeRow(challenge), "transition_base_name")
            }
        }
    }

    /**
     * The result is inverted: true means offline and the caller should stop.
     */
    private fun ensureNetworkAvailable(): Boolean {
        if (!networkUtilsDelegate.isNetworkAvailable()) {
            showErrorState(ErrorType.NoNetworkConnectivity, false)
            return true
        }
        return false
    }

    private fun fireViewTrackingPixels(button: WsChallengeButton?) {
        // Pixels fire only for a non-null button with at least one view URL, and only after device
        // info is submitted.
        if (button != null && dataManagerDelegate.isDeviceInfoSubmitted() && !CollectionUtils.isEmpty(button.viewTrackingPixelUrls)) {
            for (url in button.viewTrackingPixelUrls) {
                firePixel(url)
            }
        }
    }

    private fun refresh() {
        showLoading()
        loadChallenges()
    }

    private fun observeLocationChange() {
        // The current value is captured so that the first delivery to the new observer, which
        // carries this same value, is ignored.
        val oldLocation = liveDataManager.onDrawerCurrentLocationChanged().value
        liveDataManager.onDrawerCurrentLocationChanged().observe(
            lifecycleOwner,
            object : Observer<String?> {
                override fun onChanged(newLocation: String?) {
                    // The first differing location clears the groups, reloads, and then removes
                    // this observer so it acts only once.
                    if (oldLocation != newLocation) {
                        viewModel.challengeGroups = null
                        refresh()
                        liveDataManager.onDrawerCurrentLocationChanged().removeObserver(this)
                    }
                }
            })
        delegate.observeLocationUpdates()
    }

    private fun loadLastTimeSeen() {
        viewModel.challengeGroups?.let { list ->
            for (group in list) {
                // A group without a challenge list is skipped.
                val challenges = group.challenges ?: continue
                for (challenge in challenges) {
                    // Each challenge in every group gets its stored last-seen timestamp, keyed by
                    // its id.
                    challenge.lastTimeSeen = SeenChallengeStore.getLastSeenTimestamp(dataManagerDelegate.localSettings(), challenge.id)
                }
            }
        }
    }

    override fun onContentResumed() {
        // Empty or null groups trigger a full reload; otherwise the existing groups are redrawn
        // without a request.
        if (viewModel.challengeGroups.isNullOrEmpty()) {
            refresh()
        } else {
            showChallengesOrError()
        }
        refreshChallengeList()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Observing again on every start lets a rewards message stored while the observer was
        // removed be delivered now, since LiveData hands its latest value to a newly active
        // observer.
        viewModel.challengeAndPriceRewardsLiveData.observe(lifecycleOwner, rewardsObserver)
        if (viewModel.challengeGroups.isNullOrEmpty()) {
            refresh()
        }
    }

    override fun onContentShown() {
        // Navigation is reset when the EULA is not accepted, but loading below still runs.
        if (!dataManagerDelegate.isEulaAccepted()) {
            delegate.resetNavigationActivity()
        }
        if (viewModel.challengeGroups.isNullOrEmpty()) {
            showLoading()
            loadChallenges()
        } else {
            showChallengesOrError()
        }
        refreshChallengeList()
    }

    private fun showErrorState(errorType: ErrorType, hasChallenges: Boolean) {
        prepareViewForLoad()
        delegate.showError(errorType, hasChallenges)
        delegate.setSubmitButtonEnabled()
        delegate.stopRefreshing()
        delegate.hideSnackbar()
    }

    private fun showLoading() {
        delegate.showContent()
        delegate.setSubmitButtonEnabled()
        delegate.stopRefreshing()
        delegate.showScanner()
        delegate.showLoadingIndicator()
    }

    private fun showChallengesOrError() {
        prepareViewForLoad()
        delegate.showLoadingIndicator()
        // Checks run in order: groups plus cached coordinates build rows; no coordinates shows
        // NoGPS if permission is held, else the permission-required error; coordinates with no
        // groups shows no results.
        if (hasChallengesWithLocation()) {
            populateChallengeRows()
            delegate.setChallengesDetails(viewModel.challengesDetails)
        } else if (!locationManagerDelegate.hasCoordinatesCache()) {
            showErrorState(
                if (permissionManager.hasLocationPermission())
                    ErrorType.NoGPS else ErrorType.NoGPSPermissionRequired, false
            )
        } else {
            showErrorState(ErrorType.NoChallengeResults, false)
        }
        // These two calls run after every branch, whether rows or an error were shown.
        delegate.hideSkeletonScreen()
        delegate.showDetails()
    }

    private val challengeListV4ResponseHandler = object : ResponseCallbackAdapter.CommonResponseHandler {

        override fun onAppMessage(message: AppMessage?) {
            defaultCommonResponseHandlerDelegate.onAppMessage(message)
            // After the common handling, a message whose system equals "Challenges" also reloads
            // the list.
            if (message?.system == "Challenges") {
                refresh()
            }
        }

        override fun onResponseMessage(restErrorMessage: String, restErrorCode: Int) {
            defaultCommonResponseHandlerDelegate.onResponseMessage(restErrorMessage, restErrorCode)
        }

        // Rewards are stored in the view model's LiveData rather than handled here, so
        // rewardsObserver decides when they are shown.
        override fun onChallengeAndPriceRewards(message: ChallengeAndPriceRewardsMessage?) {
            message?.let {
                viewModel.challengeAndPriceRewardsLiveData.value = message
            }
        }
    }

    override suspend fun onContentChanged(previousTag: String?, topTag: String?) {
        // Runs on the main dispatcher so the groups are written on the same thread as the other
        // view model writes.
        withContext(Dispatchers.Main) {
            // Groups are cleared only when moving away from the challenges tag; if both tags are
            // CHALLENGES they are kept.
            if (previousTag == MainTags.CHALLENGES.tag &&
                topTag != MainTags.CHALLENGES.tag
            ) {
                viewModel.challengeGroups = null
            }
        }
    }

    fun onChallengeButtonClicked(button: WsChallengeButton?) {
        button?.let {
            // Without submitted device info no action is sent; the presenter waits for a location
            // change and reloads instead.
            if (dataManagerDelegate.isDeviceInfoSubmitted()) {
                pendingButton = it
                analyticsDelegate.sendWsAnalyticsEvent(it.clickAnalyticsEvent)
                // Removing the observer holds back any rewards message from this click until
                // onStart adds the observer again.
                viewModel.challengeAndPriceRewardsLiveData.removeObserver(rewardsObserver)
                if (!StringUtils.isBlank(it.clickWebServiceUrl)) {
                    submitButtonAction(it.clickWebServiceUrl)
                } else {
                    openPendingButtonUri()
                }
            } else {
                observeLocationChange()
            }
        }
    }

    fun onChallengeClicked(selectedPosition: Int) {
        // Ignore taps that arrive within a second of the previous one.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        if (dataManagerDelegate.isDeviceInfoSubmitted()) {
            // selectedPosition indexes the view model's challenge list directly, so it must lie
            // inside that list.
            val title = viewModel.challengesDetails.challenges[selectedPosition].title
            analyticsDelegate.sendEvent(ChallengeDetailsEvent(analyticsSource, "Cell", title))
            delegate.launchChallengeDetailsActivity(1928, viewModel.challengesDetails, selectedPosition)
        } else {
            observeLocationChange()
        }
    }

    fun onRegisterBackstackListener() {
        backstackOwner.addObserver(this)
    }

    /**
     * Only subscriptions and the backstack listener are released here; cached requests stay in the
     * view model for the next presenter.
     */
    fun unregisterAndDispose() {
        challengesDisposable?.dispose()
        buttonDisposable?.dispose()
        permissionDisposable?.dispose()
        backstackOwner.removeObserver(this)
    }

    /**
     * The cached response is kept, so refreshChallengeList subscribes to it again the next time
     * content is shown.
     */
    fun cancelChallengeLoad() {
        delegate.stopRefreshing()
        challengesDisposable?.dispose()
    }

    fun onErrorAction(errorType: ErrorType?) {
        when (errorType) {
            // Both permission errors subscribe to the permission result, replacing any earlier
            // subscription; NoGPS opens location settings; any other type, including null, rescans
            // and reloads.
            ErrorType.NoGPSRequestPermission, ErrorType.NoGPSPermissionRequired -> {
                permissionDisposable?.dispose()
                permissionDisposable = permissionManager.requestPermissionResult()
                    .subscribe { permission, _ ->
                        handlePermissionState(permission)
                    }
            }
            ErrorType.NoGPS -> {
                delegate.launchLocationSettings()
            }
            else -> {
                delegate.scanRequested()
                refresh()
            }
        }
    }

    fun prepareEnterTransition() {
        delegate.prepareEnterTransition(viewModel.selectedIndex, viewModel.currentIndexInRowModelList)
        delegate.startPostponedEnterTransition()
    }

    fun onAchievementsButtonClicked() {
        if (dataManagerDelegate.isDeviceInfoSubmitted()) {
            analyticsDelegate.sendEvent(AchievementsEvent(analyticsSource, "Button", "Yes"))
            delegate.launchAchievementsActivity()
        } else {
            delegate.showNoLocationMessage()
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only this request code triggers a rescan and reload; resultCode and data are not read.
        if (requestCode == 9036) {
            delegate.scanRequested()
            refresh()
        }
    }

    fun onChallengeViewed(challenge: WsChallenge, hasBeenSeen: Boolean) {
        // The pixels and the viewed event are sent only for challenges not yet seen, while the
        // view time is stored on every call.
        if (!hasBeenSeen) {
            fireViewTrackingPixels(challenge.button)
            analyticsDelegate.sendWsAnalyticsEvent(challenge.viewedAnalyticsEvent)
        }

        SeenChallengeStore.markViewed(dataManagerDelegate.localSettings(), challenge.id, System.currentTimeMillis())
    }

    fun onRefreshRequested() {
        refresh()
    }

    fun onDetailsResult(resultCode: Int, data: Intent?) {
        // Indices missing from the returned extras default to 0; they are kept in the view model
        // for scrolling and for prepareEnterTransition.
        if (resultCode == 11565) {
            savedBundle = Bundle(data?.extras)
            viewModel.selectedIndex = savedBundle?.getInt("challenges_details_selected_index") ?: 0
            viewModel.currentIndexInRowModelList =
                savedBundle?.getInt("challenges_details_current_index_in_rowmodellist", 0) ?: 0
            viewModel.currentIndex =
                savedBundle?.getInt("challenges_details_current_index", 0) ?: 0
            delegate.postponeEnterTransition()
            delegate.scrollToCurrentPosition()
        }
    }

    fun onListScrolledToBottom() {
        // The flag lives in the view model, so the event is sent once per view model, even across
        // presenter recreation.
        if (!viewModel.isChallengeListScrolledToBottom) {
            viewModel.isChallengeListScrolledToBottom = true
            analyticsDelegate.sendEvent(ChallengesScrolledToBottomEvent(analyticsSource, "List"))
        }
    }

    init {
        // Registering here makes onStart run with the owner's lifecycle for as long as the owner
        // lives.
        lifecycleOwner.lifecycle.addObserver(this)
    }
}
