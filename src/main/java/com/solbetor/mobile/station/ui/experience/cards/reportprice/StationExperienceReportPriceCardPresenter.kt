/*
 * Drives the price report card. Clicks open the report or dismiss the card, and each is tracked
 * first. The shared base marks the card done when the price report returns OK for
 * REQUEST_PRICE_REPORT.
 */
package com.solbetor.mobile.station.ui.experience.cards.reportprice

import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.StationExperienceCTAClickedEvent
import com.solbetor.mobile.analytics.events.StationExperienceCTADismissedEvent
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.station.ui.experience.StationExperienceViewModel
import com.solbetor.mobile.station.ui.experience.cards.StationExperienceCardIds
import com.solbetor.mobile.station.ui.experience.cards.StationExperienceCardPresenter
import unnamed.ActivityOwner
import unnamed.AnalyticsDelegate

/** The price report card: its button opens the station's price report; done, it dismisses the card. */
class StationExperienceReportPriceCardPresenter(
    private val delegate: StationExperienceReportPriceCardDelegate,
    private val listener: StationExperienceReportPriceCardView.Listener,
    private val station: WsStation,
    viewModel: StationExperienceViewModel,
    private val analyticsDelegate: AnalyticsDelegate,
    activityOwner: ActivityOwner,
    lifecycleOwner: LifecycleOwner
) : StationExperienceCardPresenter(StationExperienceCardIds.REPORT_PRICE, StationExperienceCardIds.REQUEST_PRICE_REPORT, viewModel,
    activityOwner, lifecycleOwner) {

    /**
     * Called by the base class on each resume, with whether REPORT_PRICE is among the done cards.
     */
    override fun showState(isCompleted: Boolean) = if (isCompleted) delegate.showCompleted() else delegate.showNotCompleted()

    fun onPriceReportCardClick() {
        // The source is fetched from the card on every click.
        val source = delegate.getAnalyticsSource()
        if (isCompleted()) {
            // The dismissed event is tracked before the card hides.
            analyticsDelegate.trackEvent(StationExperienceCTADismissedEvent(source, "Button", StationExperienceCardIds.REPORT_PRICE))
            delegate.hideCard()
        } else {
            // Opening the report does not itself mark the card done; that waits for an OK result.
            analyticsDelegate.trackEvent(StationExperienceCTAClickedEvent(source, "Button", StationExperienceCardIds.REPORT_PRICE))
            listener.openPriceReport(station)
        }
    }
}
