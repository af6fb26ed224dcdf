/*
 * Loads the profile for the member id held by the data manager, spreads it across the screen's
 * view models, and sends analytics events for clicks. Construction registers the presenter as a
 * lifecycle observer, so onCreate starts the load and onDestroy disposes the stored subscription.
 * Each load moves the profile view model's state from LOADING to SUCCESS or ERROR. It reuses a
 * request cached on that view model when one exists, subscribing on the io scheduler and handling
 * results on the main thread. On success the member goes to the leaderboard and statistics view
 * models, and its contests to the entries view model.
 */
package com.solbetor.mobile.profile.points

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.AchievementsEvent
import com.solbetor.mobile.analytics.events.EnterToWinEvent
import com.solbetor.mobile.analytics.events.LeaderboardEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.profile.profileloggedin.ProfileViewModel
import com.solbetor.mobile.profile.profileloggedin.ViewState
import com.solbetor.mobile.profile.profileloggedin.entriesview.EntriesViewModel
import com.solbetor.mobile.profile.profileloggedin.leaderboard.LeaderboardViewModel
import com.solbetor.mobile.profile.profileloggedin.statistics.ProfileStatisticsViewModel
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.ProfileQuery
import unnamed.ProfileQueryProvider
import unnamed.SchedulerProvider
import unnamed.SubscriptionHelper
import unnamed.ViewModelDelegate

class PointsPresenter(
        private val delegate: PointsDelegate,
        viewModelDelegate: ViewModelDelegate,
        private val lifecycleOwner: LifecycleOwner,
        private val analyticsDelegate: AnalyticsDelegate,
        private val dataManagerDelegate: DataManagerDelegate,
        private val profileQueryProvider: ProfileQueryProvider,
        private val networkUtilsDelegate: NetworkUtils,
        private val analyticsSource: AnalyticsSource
) : DefaultLifecycleObserver {
    /**
     * Holds the subscription from the most recent load. onDestroy disposes whatever is stored here
     * at that time.
     */
    private var disposable: Disposable? = null

    /**
     * Read once when the presenter is built, so every load, including refresh, queries this same
     * id.
     */
    private val memberId: String = dataManagerDelegate.memberId

    /**
     * These view models are resolved on first access, not at construction. Each cast expects the
     * delegate to return an instance of the requested class.
     */
    private val leaderboardViewModel: LeaderboardViewModel by lazy {
        viewModelDelegate.getViewModel(LeaderboardViewModel::class.java) as LeaderboardViewModel
    }

    private val statisticsViewModel: ProfileStatisticsViewModel by lazy {
        viewModelDelegate.getViewModel(ProfileStatisticsViewModel::class.java) as ProfileStatisticsViewModel
    }

    private val entriesViewModel: EntriesViewModel by lazy {
        viewModelDelegate.getViewModel(EntriesViewModel::class.java) as EntriesViewModel
    }

    private val profileViewModel: ProfileViewModel by lazy {
        viewModelDelegate.getViewModel(ProfileViewModel::class.java) as ProfileViewModel
    }

    init {
        // If the owner is already past CREATED, addObserver replays onCreate right away, so the
        // initial load still starts.
        this.lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun loadProfile() {
        // LOADING is set before the connectivity check. An offline call therefore goes from
        // LOADING straight to ERROR without building or subscribing to any request.
        profileViewModel.viewState.value = ViewState.LOADING

        if (!networkUtilsDelegate.isConnected()) {
            profileViewModel.viewState.value = ViewState.ERROR
            return
        }

        // The request is kept in the view model and only built when none is cached
        if (profileViewModel.profileRequest == null) {
            val queryId = ProfileQuery.Builder().apply {
                this.withStatistics()
                this.withContests()
                this.withLeaderboards()
                this.withAchievements()
                this.withMemberDetails()
            }.build()
            // Stored on the view model, so later loads (refresh or retry) resubscribe to this same
            // request instead of building a new one.
            profileViewModel.profileRequest = profileQueryProvider.createRequest(queryId, memberId)
        }

        disposable = profileViewModel.profileRequest
                ?.subscribeOn(SchedulerProvider.io())
                ?.observeOn(SchedulerProvider.mainThread())
                ?.let {
                    SubscriptionHelper.subscribe(it, { _ ->
                        profileViewModel.viewState.value = ViewState.ERROR
                        // Clearing the cached request on error makes the next retry build a fresh
                        // one. After a success it stays cached.
                        profileViewModel.profileRequest = null
                    }) {
                        // SUCCESS is set even when the payload or member is null. In that case the
                        // three view models keep whatever values they already had.
                        profileViewModel.viewState.value = ViewState.SUCCESS
                        it.payload?.member?.let { member ->
                            leaderboardViewModel.member.value = Pair(member, true)
                            statisticsViewModel.member.value = Pair(member, true)
                            entriesViewModel.contests.value = member.contests
                        }
                    }
                }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        loadProfile()
    }

    /**
     * Ends the pending request so its callbacks don't write to the view models after the owner is
     * destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposable?.dispose()
    }

    /**
     * No extra state is reset here: the cached request, if any, is reused by loadProfile.
     */
    fun refresh() {
        loadProfile()
    }

    /**
     * Each tracking method wraps the injected analytics source and the given ui source in one
     * event. The ui source may be null here, though the activity always passes a non-null string.
     */
    fun trackAchievementsClicked(uiSource: String?, isOwnProfile: String) {
        analyticsDelegate.trackEvent(AchievementsEvent(analyticsSource, uiSource, isOwnProfile))
    }

    fun trackLeaderboardClicked(uiSource: String?) {
        analyticsDelegate.trackEvent(LeaderboardEvent(analyticsSource, uiSource))
    }

    fun trackEnterToWinClicked(uiSource: String?) {
        analyticsDelegate.trackEvent(EnterToWinEvent(analyticsSource, uiSource))
    }
}
