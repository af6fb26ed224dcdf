/*
 * Shared base for the buttons that end the station experience; it derives visit statistics from
 * the shared view model and closes through the given callback.
 */
package com.solbetor.mobile.station.ui.experience.buttons

import com.solbetor.mobile.station.ui.experience.StationExperienceViewModel
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsEvent
import unnamed.AnalyticsSource

/** A button ending the station experience: it reports the visit (the cards done, how long), then closes it. */
abstract class StationExperienceButtonPresenter(
    private val finishActivity: () -> Unit,
    private val viewModel: StationExperienceViewModel,
    private val analyticsDelegate: AnalyticsDelegate,
    protected val analyticsSource: AnalyticsSource
) {
    protected val stepCount get() = viewModel.completedCards.size
    /**
     * Ids in the order the cards were first completed, e.g. "Directions_Card,Report_Price_Card".
     */
    protected val stepsCompleted get() = viewModel.completedCards.joinToString(",")
    /**
     * Whole seconds since the view model was created, truncated: 95.8 s reports 95.
     */
    protected val durationSeconds get() = Duration.between(viewModel.startTime, Instant.now()).seconds.toInt()

    protected fun close(event: AnalyticsEvent) {
        // The event is tracked before the screen is asked to finish.
        analyticsDelegate.trackEvent(event)
        finishActivity()
    }
}
