/*
 * Presenter for the done button, which closes the experience as completed through the shared base.
 */
package com.solbetor.mobile.station.ui.experience.buttons.done

import com.solbetor.mobile.analytics.events.StationExperienceDoneEvent
import com.solbetor.mobile.station.ui.experience.StationExperienceViewModel
import com.solbetor.mobile.station.ui.experience.buttons.StationExperienceButtonPresenter
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource

/** Done reports the visit and closes the experience. */
class StationExperienceDoneButtonPresenter(listener: StationExperienceDoneButtonView.Listener, viewModel: StationExperienceViewModel,
    analyticsDelegate: AnalyticsDelegate, analyticsSource: AnalyticsSource) :
    StationExperienceButtonPresenter(listener::finishActivity, viewModel, analyticsDelegate, analyticsSource) {

    /**
     * Mirrors the cancel button with a done event labelled "Button"; the statistics are taken at
     * the click, just before the screen finishes.
     */
    fun onDoneButtonClicked() = close(StationExperienceDoneEvent(analyticsSource, "Button", stepCount, stepsCompleted, durationSeconds))
}
