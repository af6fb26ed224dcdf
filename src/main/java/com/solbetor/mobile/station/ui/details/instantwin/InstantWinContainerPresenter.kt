package com.solbetor.mobile.station.ui.details.instantwin

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.InstantWinEvent
import com.solbetor.mobile.analytics.events.InstantWinMessageDisplayedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.di.DiscountUtilsDelegate
import com.solbetor.mobile.common.di.TrackingPixelQuery
import com.solbetor.mobile.common.entities.responses.v2.WsOffer
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest
import com.solbetor.mobile.common.feature.GetUpsideFeature
import com.solbetor.mobile.common.utils.CollectionUtils
import com.solbetor.mobile.station.ui.details.viewmodels.GetUpsideViewModel
import java.util.Calendar
import java.util.concurrent.TimeUnit
import unnamed.AnalyticsDelegate
import unnamed.ViewModelDelegate

/**
 * Shows a contest while entry is allowed and no upside offer applies, and tracks impressions once
 * per reset. It registers itself on the owner's lifecycle at construction.
 */
class InstantWinContainerPresenter internal constructor(
        /**
         * The main UI component responsible for displaying contest winning and monitoring its state
         */
        private val instantWinContainerDelegate: FilterSectionView,
        private val dataManagerDelegate: DataManagerDelegate,
        private val viewModelDelegate: ViewModelDelegate,
        private val getUpsideFeature: GetUpsideFeature,
        private val analyticsDelegate: AnalyticsDelegate,
        /**
         * The listener that handles contest selection
         */
        private val listener: InstantWinContainerView.ContestListener,
        /**
         * The execution query for tracker pixels
         */
        private val trackingPixelQueryDelegate: TrackingPixelQuery,
        /**
         * Response container/observer, receiving winning notifications
         */
        private val liveDataManager: LiveDataManager,
        /**
         * Lifecycle owner of the Screen/Fragment recieving contest wins for Observers
         * to receive and remove data observer
         */
        private val lifecycleOwner: LifecycleOwner,
        private val discountUtilsDelegate: DiscountUtilsDelegate
) : DefaultLifecycleObserver {
    /**
     * Resolved on first access in onStart, so constructing the presenter does not fetch the view
     * model.
     */
    private val viewModelLazy: Lazy<GetUpsideViewModel> = lazy {
        viewModelDelegate.getViewModel(GetUpsideViewModel::class.java) as GetUpsideViewModel
    }
    private var winningContest: WsInstantWinContest? = null
    /**
     * Guards the displayed-message event and impression pixels; set after the first display and
     * cleared only by resetContest.
     */
    private var impressionsTracked = false
    private var entryMessage: String? = null

    private val viewModel: GetUpsideViewModel
        get() = viewModelLazy.value
    /**
     * The observer for upside offers.  Updates the entry message and re-evaluates the contest.
     */
    private val offersObserver = Observer<List<WsOffer>?> {
        // A non-blank entry message suppresses the contest, so each offers change re-evaluates it.
        entryMessage = discountUtilsDelegate.buildEntryMessage(it, dataManagerDelegate.isUpsideEligible)
        evaluateContest()
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Updates the instant win container view and schedules the hide execution
     * @param contest The instant win contest to display
     */
    private fun displayContest(contest: WsInstantWinContest) {
        instantWinContainerDelegate.scheduleHide()
        instantWinContainerDelegate.showContest(contest)
    }

    /**
     * Clears the stored contest and hides the container; the contest observer added in onStart
     * stays, so a later contest is still evaluated.
     */
    private fun hideContest() {
        dataManagerDelegate.clearContest()
        instantWinContainerDelegate.hide()
    }

    private fun createContestCallback(): (WsInstantWinContest?) -> Unit {
        return { contest ->
            winningContest = contest
            evaluateContest()
        }
    }

    /**
     * Evaluates if the contest is still within its display window and allows entry
     *
     * @param contest The contest to evaluate
     * @return Boolean
     */
    private fun isEntryAllowed(contest: WsInstantWinContest?): Boolean {
        // A null contest or missing entry details count as entry not allowed.
        if (contest?.contestEntryDetails == null) {
            return false
        }
        val now = Calendar.getInstance()
        // A contest can be shown for 300 seconds after it was received
        val expiry = contest.receivedDate + TimeUnit.SECONDS.toMillis(300L)
        return now.timeInMillis < expiry && contest.contestEntryDetails.isAllowedToEnterContest
    }

    /**
     * Displays a new contest and tracks its impressions once
     *
     * @param contest The contest to consider
     */
    private fun handleNewContest(contest: WsInstantWinContest) {
        displayContest(contest)

        if (!impressionsTracked) {
            trackMessageDisplayed(contest)
            fireImpressionPixels(contest)
        }
        // Set on every display, so later contests fire no impressions until resetContest clears
        // it.
        impressionsTracked = true
    }

    /**
     * Logs the message displayed event for a new contest to the analytics
     *
     * @param contest The new contest
     */
    private fun trackMessageDisplayed(contest: WsInstantWinContest) {
        if (contest.contestEntryDetails == null) {
            return
        }

        analyticsDelegate.track(InstantWinMessageDisplayedEvent(
                instantWinContainerDelegate.getAnalyticsSource(),
                "App",
                contest.contestEntryDetails.stationId,
                contest.campaignId,
                contest.brandId,
                contest.campaignSponsorName,
                contest.prize
        ))
    }

    /**
     * Fires the given impression links and removes them from the contest
     *
     * @param contest The contest to use
     */
    private fun fireImpressionPixels(contest: WsInstantWinContest) {
        val impressions = contest.contestEntryDetails.impressionTrackingUrls

        if (CollectionUtils.isEmpty(impressions)) {
            return
        }

        // Null or empty URLs are skipped.
        impressions
            .asSequence()
            .filter { !it.isNullOrEmpty() }
            .forEach { trackingPixelQueryDelegate.fire(it) }

        // Nulling the URLs and saving keeps the stored contest from carrying the same impression
        // URLs again.
        contest.contestEntryDetails.impressionTrackingUrls = null

        dataManagerDelegate.saveContest(contest)
    }

    private fun evaluateContest() {
        // Anything that cannot be shown (no contest, expired, entry not allowed, upside enabled or
        // an entry message present) falls back to hideContest.
        winningContest?.let { winningContest ->
            if (!isEntryAllowed(winningContest)) {
                hideContest()
                return
            }

            // The contest is only shown when upside is disabled and there is no entry message
            if (!getUpsideFeature.isEnabled() && entryMessage.isNullOrBlank()) {
                handleNewContest(winningContest)
            } else {
                hideContest()
            }
        } ?: hideContest()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // LiveData bound to lifecycleOwner delivers only while the owner is started and drops its
        // observers on destroy.
        liveDataManager.contestLiveData.observe(
                lifecycleOwner,
                ContestChangeObserver(createContestCallback())
        )
        viewModel.offers.observe(lifecycleOwner, offersObserver)
    }

    /**
     * Removes the winning condition and any impression/contest state in context
     */
    fun resetContest() {
        dataManagerDelegate.clearContest()
        dataManagerDelegate.clearEntryState()
        impressionsTracked = false
    }

    /**
     * Handles an instant win contest being selected, executing trackers and callbacks as necessary
     *
     * @param contest The selected contest
     */
    fun onContestClicked(contest: WsInstantWinContest?) {
        if (contest?.contestEntryDetails != null) {
            analyticsDelegate.track(InstantWinEvent(
                    instantWinContainerDelegate.getAnalyticsSource(),
                    "Button",
                    contest.contestEntryDetails.stationId,
                    contest.campaignId,
                    contest.brandId,
                    contest.campaignSponsorName,
                    contest.prize
            ))
        }

        val trackingUrl = contest?.contestEntryDetails?.clickedTrackingPixelUrl
        // A null or empty click URL fires nothing.
        if (!trackingUrl.isNullOrEmpty()) {
            trackingPixelQueryDelegate.fire(trackingUrl)
        }

        // The stored contest is cleared before the listener runs, even when no contest was passed.
        dataManagerDelegate.clearContest()

        // The listener is skipped for a null contest.
        contest?.let(listener::onContestSelected)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        viewModel.offers.removeObserver(offersObserver)
        liveDataManager.contestLiveData.removeObservers(lifecycleOwner)
    }
}
