/*
 * Presenter for the cancel button, which closes the experience as abandoned.
 */
package com.solbetor.mobile.station.ui.experience.buttons.cancel

import com.solbetor.mobile.analytics.events.StationExperienceAbandonEvent
import com.solbetor.mobile.station.ui.experience.StationExperienceViewModel
import com.solbetor.mobile.station.ui.experience.buttons.StationExperienceButtonPresenter
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource

/** Cancel reports the visit abandoned and closes the experience. */
class StationExperienceCancelButtonPresenter(listener: StationExperienceCancelButtonView.Listener, viewModel: StationExperienceViewModel,
    analyticsDelegate: AnalyticsDelegate, analyticsSource: AnalyticsSource) :
    StationExperienceButtonPresenter(listener::finishActivity, viewModel, analyticsDelegate, analyticsSource) {

    /**
     * Counts, ids and duration are read at click time. With directions and price report done after
     * 40 s, the event gets 2, "Directions_Card,Report_Price_Card" and 40 under the "Cancel_Button"
     * label.
     */
    fun onCancelButtonClicked() = close(StationExperienceAbandonEvent(analyticsSource, "Cancel_Button", stepCount, stepsCompleted, durationSeconds))
}
