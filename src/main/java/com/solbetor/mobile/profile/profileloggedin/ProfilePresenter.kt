/*
 * Loads a member's profile when its lifecycle owner starts and spreads the result across several
 * view models that back the sections of the profile screen. The presenter registers itself as a
 * lifecycle observer when it is built, so onStart triggers a load and onDestroy disposes the
 * subscription. The profile request is stored on ProfileViewModel and wrapped with Rx cache. A
 * repeated start or refresh therefore subscribes again to the same request instead of building a
 * new one, unless an error has cleared it. Navigation and analytics methods simply pass their
 * arguments on to the injected navigator and analytics delegate.
 */
package com.solbetor.mobile.profile.profileloggedin

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.AchievementsEvent
import com.solbetor.mobile.analytics.events.EnterToWinEvent
import com.solbetor.mobile.analytics.events.LeaderboardEvent
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.profile.profileloggedin.entriesview.EntriesViewModel
import com.solbetor.mobile.profile.profileloggedin.leaderboard.LeaderboardViewModel
import com.solbetor.mobile.profile.profileloggedin.membership.MembershipViewModel
import com.solbetor.mobile.profile.profileloggedin.statistics.ProfileStatisticsViewModel
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.ProfileQuery
import unnamed.ProfileQueryProvider
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate
import io.reactivex.rxjava3.kotlin.subscribeBy

class ProfilePresenter(
    private val profileDelegate: ProfileNavigator,
    viewModelDelegate: ViewModelDelegate,
    private val profileQueryProvider: ProfileQueryProvider,
    private val isUserLookingAtTheirProfile: Boolean,
    private val memberId: String,
    private val lifecycleOwner: LifecycleOwner,
    private val networkUtilsDelegate: NetworkUtils,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource
): DefaultLifecycleObserver {

    /**
     * Each view model is resolved on first access. The cast assumes the delegate returns an
     * instance of the class it was asked for.
     */
    private val profileViewModel by lazy {
        viewModelDelegate.getViewModel(ProfileViewModel::class.java) as ProfileViewModel
    }
    private val statisticsViewModel by lazy {
        viewModelDelegate.getViewModel(ProfileStatisticsViewModel::class.java) as ProfileStatisticsViewModel
    }
    private val leaderboardViewModel by lazy {
        viewModelDelegate.getViewModel(LeaderboardViewModel::class.java) as LeaderboardViewModel
    }
    private val membershipViewModel by lazy {
        viewModelDelegate.getViewModel(MembershipViewModel::class.java) as MembershipViewModel
    }
    private val entriesViewModel by lazy {
        viewModelDelegate.getViewModel(EntriesViewModel::class.java) as EntriesViewModel
    }

    /**
     * Holds the single live subscription to the profile request, and is replaced on every load.
     */
    private var disposable: Disposable? = null

    init {
        // With androidx Lifecycle, an observer added after the owner has already started is
        // brought up to the current state, so onStart still runs.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun loadProfile() {
        // The screen shows loading first; with no network it switches straight to error without
        // touching the stored request.
        profileViewModel.viewState.value = ViewState.LOADING
        if(!networkUtilsDelegate.isNetworkAvailable()) {
            profileViewModel.viewState.value = ViewState.ERROR
        } else {
            // Reuse the request kept in the view model, creating it only when there is none yet
            profileViewModel.profileRequest ?: run {
                profileViewModel.profileRequest =
                        profileQueryProvider
                                .createRequest(
                                        ProfileQuery.Builder()
                                                .apply {
                                                    likes()
                                                    contests()
                                                    reviews()
                                                    subscriptions()
                                                    gasPriceReports()
                                                }
                                                .build(),
                                        memberId
                                )
                                .cache()
            }

            // Disposing before resubscribing keeps a single subscriber writing to the view models.
            // If refresh is called while a load is in flight, the old subscriber is dropped, and
            // the cached request gives the new subscriber the same result.
            disposable?.dispose()
            disposable = profileViewModel.profileRequest?.observeOn(SchedulerProvider.mainThread())?.subscribeBy(
                    {
                        // Clearing the stored request on error makes the next load build a new
                        // request instead of replaying the cached failure.
                        profileViewModel.viewState.value = ViewState.ERROR
                        profileViewModel.profileRequest = null
                    },
                    { baseResponse ->
                        profileViewModel.viewState.value = ViewState.SUCCESS
                        // If the payload or member is null, the state is still SUCCESS but no view
                        // model receives data.
                        baseResponse.payload?.member?.let {
                            // Each section gets the member paired with the own-profile flag.
                            profileViewModel.member.value = Pair(it, isUserLookingAtTheirProfile)
                            statisticsViewModel.member.value = Pair(it, isUserLookingAtTheirProfile)
                            leaderboardViewModel.member.value = Pair(it, isUserLookingAtTheirProfile)
                            // The entries section gets only the member's contests.
                            entriesViewModel.contests.value = it.contests
                        }
                    }
            )
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Stops callbacks from writing after the owner is destroyed; the request stored on the
        // view model is kept.
        disposable?.dispose()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        loadProfile()
        // The membership location flag simply mirrors the own-profile flag.
        membershipViewModel.isLocationSet.value = isUserLookingAtTheirProfile
    }

    /**
     * Follows the same path as onStart, so it reuses the cached request unless that request
     * failed.
     */
    fun refresh() {
        loadProfile()
    }

    fun onActionClicked() {
        // The own profile opens without an id; any other member's profile is opened by memberId.
        if(isUserLookingAtTheirProfile)
            profileDelegate.openOwnProfile()
        else
            profileDelegate.openMemberProfile(memberId)
    }

    fun trackAchievementsClick(uiSource: String?, isOwnProfile: String) {
        analyticsDelegate.logEvent(
                AchievementsEvent(analyticsSource, uiSource, isOwnProfile)
        )
    }

    fun trackLeaderboardClick(uiSource: String?) {
        analyticsDelegate.logEvent(
                LeaderboardEvent(analyticsSource, uiSource)
        )
    }

    fun trackEnterToWinClick(uiSource: String?) {
        analyticsDelegate.logEvent(
                EnterToWinEvent(analyticsSource, uiSource)
        )
    }
}
