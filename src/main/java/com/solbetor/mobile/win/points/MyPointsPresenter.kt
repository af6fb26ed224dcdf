/*
 * Loads a member's profile (details, contests, leaderboards, statistics and achievements) in one
 * request and spreads the single response across four view models, while the profile view state
 * drives the loading indicator. onAttach runs the login check: with no member id it marks the
 * state NOT_LOGGED_IN and waits for the id to change, otherwise it loads unless a cached
 * leaderboard member is present. refresh clears that cache first, so the check always ends in a
 * new load or a new wait. The presenter registers itself as a lifecycle observer, which is how the
 * view-state observer gets attached and the leaderboard gets pushed on start. The tracking methods
 * only forward analytics events.
 */
package com.solbetor.mobile.win.points

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.AchievementsEvent
import com.solbetor.mobile.analytics.events.EnterToWinEvent
import com.solbetor.mobile.analytics.events.LeaderboardEvent
import com.solbetor.mobile.analytics.events.LoginEvent
import com.solbetor.mobile.analytics.events.SignUpEvent
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.entities.responses.v3.ResponsePayload
import com.solbetor.mobile.common.ui.BasePresenter
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.profile.profileloggedin.ProfileViewModel
import com.solbetor.mobile.profile.profileloggedin.ViewState
import com.solbetor.mobile.profile.profileloggedin.entriesview.EntriesViewModel
import com.solbetor.mobile.profile.profileloggedin.leaderboard.LeaderboardViewModel
import com.solbetor.mobile.profile.profileloggedin.statistics.ProfileStatisticsViewModel
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.Disposable
import dagger.Lazy
import unnamed.MainSchedulerProvider
import unnamed.ProfileQuery
import unnamed.ProfileQueryProvider
import unnamed.SchedulerProvider
import io.reactivex.rxjava3.kotlin.subscribeBy

class MyPointsPresenter(private val _profileViewModel: Lazy<ProfileViewModel>,
                        private val _profileStatisticsViewModel: Lazy<ProfileStatisticsViewModel>,
                        private val _entriesViewModel: Lazy<EntriesViewModel>,
                        private val _leaderboardViewModel: Lazy<LeaderboardViewModel>,
                        private val delegate: FilterSectionView,
                        private val networkUtilsDelegate: NetworkUtils,
                        private val profileQueryProvider: ProfileQueryProvider,
                        private val lifecycleOwner: LifecycleOwner,
                        private val analyticsDelegate: AnalyticsDelegate,
                        private val analyticsSource: AnalyticsSource,
                        private val liveDataManager: LiveDataManager) : BasePresenter(), DefaultLifecycleObserver {

    /**
     * Holds the in-flight profile request so that a new load, cancelRequest or onDetach can
     * dispose it and stop its callbacks from writing to the view models.
     */
    private var pointsSubscription: Disposable? = null
    /**
     * Each view model is fetched from its dagger Lazy on first use through the getters at the
     * bottom, and the same instance is reused after that.
     */
    private val profileViewModelLazy: ProfileViewModel by lazy { _profileViewModel.get() }
    private val statisticsViewModelLazy: ProfileStatisticsViewModel by lazy { _profileStatisticsViewModel.get() as ProfileStatisticsViewModel }
    private val entriesViewModelLazy: EntriesViewModel by lazy { _entriesViewModel.get() }
    private val leaderboardViewModelLazy: LeaderboardViewModel by lazy { _leaderboardViewModel.get() }

    /**
     * Any state other than LOADING hides the indicator, including SUCCESS, ERROR, NOT_LOGGED_IN
     * and the null that clearLiveData writes.
     */
    private val viewStateObserver = Observer<ViewState?> { state ->
        if (state == ViewState.LOADING) {
            delegate.showLoading()
        } else {
            delegate.hideLoading()
        }
    }

    init {
        // Without this registration onCreate and onStart never run. A newly added observer is
        // brought up to the owner's current state, so those callbacks still fire if the owner is
        // already started.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Nulling the leaderboard member is what makes updateLoginState treat the data as missing and
     * query again.
     */
    private fun clearLiveData() {
        profileViewModel.viewState.value = null
        leaderboardViewModel.member.value = null
        statisticsViewModel.member.value = null
        entriesViewModel.contests.value = null
    }

    /**
     * A null or blank member id counts as logged out. Otherwise the leaderboard member serves as
     * the cache marker, because onSuccess sets it together with the other view models.
     */
    private fun updateLoginState() {
        if (liveDataManager.getMemberId().value.isNullOrBlank()) {
            profileViewModel.viewState.value = ViewState.NOT_LOGGED_IN
            observeLoginChange()
        } else {
            if (leaderboardViewModel.member.value != null) {
                // the live data is already there
            } else {
                // user is logged in, so we need to query for the points
                loadPoints()
            }
        }
    }

    /**
     * LiveData delivers its current value straight away to a new active observer. That value
     * equals the captured loginValue, so it is ignored. The first different id triggers refresh
     * and then removes the observer, so it reacts only once.
     */
    private fun observeLoginChange() {
        val loginValue = liveDataManager.getMemberId().value
        liveDataManager.getMemberId().observe(lifecycleOwner, object : Observer<String?> {
            override fun onChanged(s: String?) {
                if (loginValue != s) {
                    refresh()
                    liveDataManager.getMemberId().removeObserver(this)
                }
            }
        })
    }

    /**
     * LOADING is set before the network check so the indicator shows at once. Without a network
     * connection it switches to ERROR and no request is made.
     */
    private fun loadPoints() {
        profileViewModel.viewState.value = ViewState.LOADING
        if (networkUtilsDelegate.isNetworkAvailable()) {
            // All five sections are requested so that one response can fill every view model.
            val queryBuilder = ProfileQuery.Builder()
            queryBuilder.withMemberDetails()
            queryBuilder.withContests()
            queryBuilder.withLeaderboards()
            queryBuilder.withStatistics()
            queryBuilder.withAchievements()
            val profileQuery = profileQueryProvider.createRequest(queryBuilder.build(),
                    liveDataManager.getMemberId().value ?: "")
            profileViewModel.profileRequest = profileQuery
            // Disposing the previous subscription keeps an older, slower response from overwriting
            // the state of this load.
            pointsSubscription?.dispose()
            // Work runs on the io scheduler, but results are observed on the main thread because
            // LiveData value assignment must happen there.
            pointsSubscription = profileViewModel
                    .profileRequest
                    ?.subscribeOn(SchedulerProvider.io())
                    ?.observeOn(MainSchedulerProvider.mainThread())
                    ?.subscribeBy(onError = {
                        profileViewModel.viewState.value = ViewState.ERROR
                        profileViewModel.profileRequest = null
                    }, onSuccess = {
                        profileViewModel.viewState.value = ViewState.SUCCESS
                        val wsMember = (it.payload as ResponsePayload).member
                        leaderboardViewModel.member.value = Pair(wsMember, true)
                        statisticsViewModel.member.value = Pair(wsMember, true)
                        entriesViewModel.contests.value = wsMember.contests
                        if (delegate.shouldShowLeaderboard()) {
                            // The leaderboard is pushed only when the delegate asks for it, the
                            // same rule that onStart applies.
                            delegate.setLeaderboard(wsMember.leaderboard)
                            delegate.showLeaderboard()
                        }
                    })
        } else {
            profileViewModel.viewState.value = ViewState.ERROR
        }
    }

    override fun onAttach() {
        updateLoginState()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // This uses the leaderboard already held by the view model rather than waiting for a new
        // response.
        if (delegate.shouldShowLeaderboard()) {
            delegate.setLeaderboard(leaderboardViewModel.leaderboard)
            delegate.showLeaderboard()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The observer is bound to lifecycleOwner, so indicator updates stop when the owner is
        // destroyed.
        profileViewModel.viewState.observe(lifecycleOwner, viewStateObserver)
    }

    fun reload() {
        refresh()
    }

    /**
     * After disposal neither onError nor onSuccess runs, so the view state keeps whatever value it
     * had.
     */
    fun cancelRequest() {
        pointsSubscription?.dispose()
    }

    /**
     * Each track method pairs the given ui source with the presenter's analyticsSource in one
     * event and logs it.
     */
    fun trackAchievements(uiSource: String?, isOwnProfile: String) {
        analyticsDelegate.logEvent(AchievementsEvent(analyticsSource, uiSource, isOwnProfile))
    }

    fun trackLogin(uiSource: String?) {
        analyticsDelegate.logEvent(LoginEvent(analyticsSource, uiSource))
    }

    fun trackSignUp(uiSource: String?) {
        analyticsDelegate.logEvent(SignUpEvent(analyticsSource, uiSource))
    }

    fun trackLeaderboard(uiSource: String?) {
        analyticsDelegate.logEvent(LeaderboardEvent(analyticsSource, uiSource))
    }

    fun trackEnterToWin(uiSource: String?) {
        analyticsDelegate.logEvent(EnterToWinEvent(analyticsSource, uiSource))
    }

    /**
     * The data must be cleared before the login check. Otherwise the cached leaderboard member
     * would make updateLoginState skip the load.
     */
    fun refresh() {
        // clear the cached data so the points are queried again
        clearLiveData()
        updateLoginState()
    }

    /**
     * Cancelling here stops a late response from updating view models after the view has detached.
     */
    override fun onDetach() {
        cancelRequest()
    }

    private val entriesViewModel: EntriesViewModel
        get() = entriesViewModelLazy
    private val leaderboardViewModel: LeaderboardViewModel
        get() = leaderboardViewModelLazy
    private val profileViewModel: ProfileViewModel
        get() = profileViewModelLazy
    private val statisticsViewModel: ProfileStatisticsViewModel
        get() = statisticsViewModelLazy
}
