/*
 * Runs a station-experience screen that shows either onboarding or a task list, restores completed
 * cards from a saved state and reports which tasks were newly done when the screen closes. The
 * presenter registers itself as a lifecycle observer when built, so onCreate runs on the owner's
 * ON_CREATE event. The step, the completed cards, the start time and the restore flag live in the
 * view model, while the data manager keeps cards between separate visits.
 */
package com.solbetor.mobile.station.ui.experience

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.StationExperienceState
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.feature.StationExperienceFeature
import com.solbetor.mobile.analytics.events.StationExperienceAbandonEvent
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit
import unnamed.GbAnalyticsDelegate
import unnamed.ViewModelDelegate

class StationExperiencePresenter(
    private val delegate: StationExperienceDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val analyticsDelegate: GbAnalyticsDelegate,
    private val station: WsStation,
    private val stationExperienceFeature: StationExperienceFeature,
    lifecycleOwner: LifecycleOwner,
    viewModelDelegate: ViewModelDelegate
) : LifecycleObserver {

    /**
     * Fetched on first use and cast; the cast throws if the delegate returns another type.
     */
    private val viewModel by lazy {
        viewModelDelegate.getViewModel(StationExperienceViewModel::class.java) as StationExperienceViewModel
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        if (stationExperienceFeature.isEnabled()) {
            // The flag is cleared before restoring, so a later ON_CREATE with the same view model
            // does not add the saved cards again.
            if (viewModel.isRestoreNeeded) {
                viewModel.isRestoreNeeded = false
                val previousState = dataManagerDelegate.getStationExperienceState()
                // Restores the cards completed at the same station if that visit started recently enough
                if (previousState != null &&
                    station.id == previousState.stationId &&
                    Duration.between(Instant.ofEpochMilli(previousState.startTime), Instant.now()).toMinutes() <= MAX_DURATION_IN_MINUTES) {
                    viewModel.completedCards.addAll(previousState.completedCards)
                    // These flags mark tasks that were already done before this visit, so finish
                    // can tell new completions apart.
                    viewModel.priceReportCompleted =
                        viewModel.completedCards.contains("Report_Price_Card")
                    viewModel.stationRatingCompleted =
                        viewModel.completedCards.contains("Rate_Station_Card")
                }
            }
            // The task list appears only if onboarding was seen before and the current step is not
            // ONBOARDING, so a recreation while onboarding was open shows onboarding again.
            if (dataManagerDelegate.isOnboardingShown() && viewModel.step != StationExperienceStep.ONBOARDING) {
                delegate.hideOnboarding()
                delegate.showTaskList()
            } else {
                dataManagerDelegate.setOnboardingShown(true)
                viewModel.step = StationExperienceStep.ONBOARDING
                delegate.hideTaskList()
                delegate.showOnboarding()
            }
        } else {
            delegate.finish()
        }
    }

    fun onBackPressed() {
        // The duration is the absolute number of seconds between now and the start, so the
        // argument order does not matter; a start 90 s ago gives 90.
        analyticsDelegate.trackEvent(
            StationExperienceAbandonEvent(
                delegate.getAnalyticsSource(),
                "Back_Button",
                viewModel.completedCards.size,
                viewModel.completedCards.joinToString(","),
                Duration.between(Instant.now(), viewModel.startTime).abs().get(ChronoUnit.SECONDS).toInt()
            )
        )
        // The saved time is the back press, not the visit start, so the restore window in onCreate
        // counts from here.
        dataManagerDelegate.saveStationExperienceState(
            StationExperienceState(
                station.id,
                Instant.now().toEpochMilli(),
                viewModel.completedCards.toList()
            )
        )
        finish()
    }

    fun finish() {
        if (viewModel.completedCards.size > 0) {
            val priceReported = viewModel.completedCards.contains("Report_Price_Card")
            val ratingReported = viewModel.completedCards.contains("Rate_Station_Card")
            // Each flag is true only for a card completed now but not restored; a restored price
            // card gives false.
            delegate.setResultOk(
                priceReported && priceReported != viewModel.priceReportCompleted,
                ratingReported && ratingReported != viewModel.stationRatingCompleted
            )
        }
        delegate.finish()
    }

    fun onOnboardingGotItClick() {
        delegate.hideOnboarding()
        delegate.showTaskList()
        viewModel.step = StationExperienceStep.TASK_LIST
    }

    fun openHelp() {
        delegate.showOnboarding()
        delegate.hideTaskList()
        viewModel.step = StationExperienceStep.ONBOARDING
    }

    companion object {
        /**
         * Checked against whole minutes, so 60m59s still restores and 61 minutes does not.
         */
        private const val MAX_DURATION_IN_MINUTES = 60
    }
}
