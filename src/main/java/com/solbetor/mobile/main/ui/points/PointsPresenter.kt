/*
 * Drives a points screen: it loads the current member's profile, leaderboard, contests and related
 * data through one web query and pushes the results to the view through PointsDelegate. Results
 * live in PointsViewModel, so on ON_CREATE the presenter redraws from stored data, re-attaches
 * itself to any request still in flight, and queries again only when no member has loaded. Each
 * web callback clears the pending request handle before touching the view, and populateViews shows
 * a loading state while that handle is set. The leaderboard is cut to a window of up to three
 * members around the current member before display.
 */
package com.solbetor.mobile.main.ui.points

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.os.Bundle

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.RankedRowModel
import unnamed.GbAnalyticsDelegate
import com.solbetor.mobile.common.entities.responses.v2.WsLeaderboard
import com.solbetor.mobile.common.entities.responses.v2.WsLeaderboardMember
import com.solbetor.mobile.common.entities.responses.v3.ResponsePayload
import com.solbetor.mobile.common.managers.LocationManagerDelegate
import unnamed.ViewModelDelegate
import com.solbetor.mobile.common.ui.station.TopSpotterRow
import com.solbetor.mobile.common.utils.NetworkUtilsDelegate
import com.solbetor.mobile.profile.webservices.MemberQuery
import com.solbetor.mobile.profile.webservices.ProfileQueryProvider
import com.solbetor.mobile.webservices.simplewebservices.CommonResponseHandler
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServiceDelegate
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServices

import unnamed.AppActionEvent
import unnamed.ButtonActionEvent
import unnamed.ButtonEvent

class PointsPresenter(
    private val delegate: PointsDelegate,
    viewModelDelegate: ViewModelDelegate,
    lifecycleOwner: LifecycleOwner,
    private val analyticsDelegate: GbAnalyticsDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val simpleWebServiceDelegate: SimpleWebServiceDelegate,
    private val profileQueryProvider: ProfileQueryProvider,
    private val locationManagerDelegate: LocationManagerDelegate,
    private val networkUtilsDelegate: NetworkUtilsDelegate) : LifecycleObserver, TopSpotterRow.RankedRowModelOnClickListener, SimpleWebServices.WebServiceListener {
    /**
     * Fetched on first use rather than during construction, so the view model is obtained only
     * once a method needs it.
     */
    private val viewModel: PointsViewModel by lazy {
        viewModelDelegate.getViewModel(PointsViewModel::class.java) as PointsViewModel
    }

    init {
        // Registering here is what lets the owner's lifecycle call onCreate; nothing in this class
        // calls it directly.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun onLoadArguments(bundle: Bundle) {
        // Defaults to false when the key is absent; the flag is cleared after the leaderboard
        // opens once in onWebServiceResponse.
        viewModel.shouldOpenLeaderboard = bundle.getBoolean(SHOULD_OPEN_LEADERBOARD, false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Keeps a zip code the view model already holds and falls back to the saved one only when
        // none is held.
        if (viewModel.zipCode == null) {
            viewModel.zipCode = dataManagerDelegate.savedZipCode
        }

        populateViews()
        // Passes the stored request handle so a query started before the view was recreated
        // reports back to this presenter.
        simpleWebServiceDelegate.registerListener(viewModel.pendingRequest, this)

        if (!viewModel.hasMemberLoaded) {
            delegate.showProgress()
            startMemberQuery()
        }
    }

    private fun startMemberQuery() {
        // Without a zip code no query is built and the method returns without any view call.
        if (viewModel.zipCode.isNullOrEmpty()) {
            return
        }

        if (!simpleWebServiceDelegate.isNetworkAvailable()) {
            delegate.showNetworkError()
            return
        }

        viewModel.resetRequestState()

        viewModel.zipCode?.let {
            delegate.showLoadingState()

            val query: MemberQuery = profileQueryProvider.createMemberQuery(locationManagerDelegate.lastLocation, it)
                .includeGeneralInfo().includeLeaderboard().includeAwards().includeContests().includeStatistics().includeBadges().build()

            // The stored handle marks the request as pending; isUpdatingData and the
            // re-registration in onCreate rely on it until a callback clears it.
            viewModel.pendingRequest = simpleWebServiceDelegate.performQuery(query, this)
        }
    }

    override fun onWebServiceResponse(event: SimpleWebServices.WebServiceEvent?) {
        // Cleared first so populateViews below does not show the loading state again.
        viewModel.pendingRequest = null

        // Expects the payload to be a ResponsePayload; the cast is not checked.
        val data = (event?.responseMessage?.payload as ResponsePayload)

        viewModel.member = data.member

        viewModel.memberGeneralInfo = viewModel.member?.generalInfo
        viewModel.leaderboard = viewModel.member?.leaderboard
        viewModel.contests = viewModel.member?.contests

        dataManagerDelegate.saveMemberInfo(viewModel.memberGeneralInfo)
        delegate.showMemberInfo()

        delegate.hideLoadingState()

        populateViews()
        delegate.hideProgress()

        // Cleared even when no leaderboard came back, so the leaderboard opens automatically at
        // most once.
        if (viewModel.shouldOpenLeaderboard) {
            viewModel.leaderboard?.let {
                delegate.showLeaderboard(it)
            }

            viewModel.shouldOpenLeaderboard = false
        }
    }

    override fun onWebServiceFailed(event: SimpleWebServices.WebServiceEvent?) {
        viewModel.pendingRequest = null

        delegate.hideLoadingState()
        delegate.hideProgress()
        // A network error is shown only when the device has no network; other failures just end
        // the loading indicators.
        if (!simpleWebServiceDelegate.isNetworkAvailable()) {
            delegate.showNetworkError()
        }
    }

    /**
     * Handled the same way as a failure.
     */
    override fun onWebServiceCanceled(event: SimpleWebServices.WebServiceEvent?) {
        viewModel.pendingRequest = null
        delegate.hideLoadingState()
        delegate.hideProgress()
        if (!simpleWebServiceDelegate.isNetworkAvailable()) {
            delegate.showNetworkError()
        }
    }

    fun onChallengeAwardsButtonClicked() {
        analyticsDelegate.trackEvent(ButtonEvent(delegate.getScreenName(), "Button"))
        delegate.onChallengeAwardsClicked()
    }

    fun onDrawEntriesButtonClick() {
        analyticsDelegate.trackEvent(ButtonActionEvent(delegate.getScreenName(), "Button", "Yes"))
        delegate.onDrawEntriesClicked()
    }

    /**
     * Reuses the zip code and network guards of the initial load but does not show progress
     * itself.
     */
    fun refresh() {
        startMemberQuery()
    }

    /**
     * The clicked row and spotter are ignored; any row opens the whole leaderboard, tracking the
     * action first, and only when a leaderboard has loaded.
     */
    override fun onClick(spotter: RankedRowModel?, view: TopSpotterRow?) {
        val leaderboard = viewModel.leaderboard
        leaderboard?.run {
            analyticsDelegate.trackEvent(AppActionEvent(delegate.getScreenName(), "App"))
            delegate.showLeaderboard(this)
        }
    }

    override fun overrideCommonResponseHandler(): CommonResponseHandler? {
        return null
    }

    /**
     * Same navigation as a row click but without an analytics event.
     */
    fun onSeeFullLeaderBoardClicked() {
        val leaderboard = viewModel.leaderboard
        leaderboard?.run {
            delegate.showLeaderboard(this)
        }
    }

    private fun populateViews() {
        val data = viewModel.memberGeneralInfo
        if (data != null) {
            delegate.showMemberGeneralInfo(data)
        }

        val contests = viewModel.contests
        // Contests need both data and connectivity; while offline the empty state replaces even
        // contests already held.
        if (contests != null && !networkUtilsDelegate.isOffline()) {
            delegate.showContests(contests)
        } else {
            delegate.showEmptyState()
        }

        if (isUpdatingData()) {
            delegate.showLoadingState()
        }

        processLeaderBoardData(viewModel.leaderboard)
    }

    private fun isUpdatingData(): Boolean {
        return viewModel.pendingRequest != null
    }

    /**
     * A missing leaderboard is reported with no members and index -1.
     */
    private fun processLeaderBoardData(leaderboard: WsLeaderboard?) {
        if (leaderboard == null) {
            delegate.showTopSpotters(null, -1)
            return
        }

        val members = leaderboard.members
        var membersToDisplay = ArrayList<WsLeaderboardMember>(3)

        // Pick the three members to display around the current member's ranking
        val idx = members.indexOfFirst { it.memberId == dataManagerDelegate.memberId }

        when (idx) {
            -1 -> {
                delegate.showTopSpotters(null, idx)
                return
            }
            // For the top three places the list is copied whole when its size matches one of the
            // listed sizes; each helper call adds only on an exact match, so at most one fires.
            // For example index 1 in a three-member list shows all three.
            0 -> {
                populateLeaderBoardForSize(members, membersToDisplay, 1)
                populateLeaderBoardForSize(members, membersToDisplay, 2)
                populateLeaderBoardForSize(members, membersToDisplay, 3)
            }
            1 -> {
                populateLeaderBoardForSize(members, membersToDisplay, 2)
                populateLeaderBoardForSize(members, membersToDisplay, 3)
            }
            2 -> populateLeaderBoardForSize(members, membersToDisplay, 3)
            else -> {
                // From fourth place on, index is at least 3, so idx - 2 is valid. If someone
                // follows, the member is centred: index 5 of 10 shows 4, 5, 6; if last, index 9 of
                // 10 shows 7, 8, 9.
                if (idx + 1 < members.size) {
                    membersToDisplay.add(0, members[idx - 1])
                    membersToDisplay.add(1, members[idx])
                    membersToDisplay.add(2, members[idx + 1])
                } else {
                    membersToDisplay.add(0, members[idx - 2])
                    membersToDisplay.add(1, members[idx - 1])
                    membersToDisplay.add(2, members[idx])
                }
            }
        }

        // The index is passed along with the members so the view can place the current member.
        delegate.showTopSpotters(membersToDisplay, idx)
    }

    /**
     * Appends the whole list only when its size equals specifiedSize exactly; otherwise the target
     * stays unchanged.
     */
    private fun populateLeaderBoardForSize(members: ArrayList<WsLeaderboardMember>, threeMemberList: ArrayList<WsLeaderboardMember>, specifiedSize: Int) {
        if (members.size == specifiedSize) {
            threeMemberList.addAll(members)
        }
    }

    companion object {
        /**
         * Bundle key read by onLoadArguments.
         */
        const val SHOULD_OPEN_LEADERBOARD = "should_open_leaderboard"
    }
}
