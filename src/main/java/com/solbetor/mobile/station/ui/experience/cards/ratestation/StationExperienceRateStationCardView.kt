/*
 * A card that leads the member to rate the station. It marks itself done when the rating screen
 * returns OK for its request code, and it redraws from the view model on every resume of the
 * screen.
 */
package com.solbetor.mobile.station.ui.experience.cards.ratestation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.solbetor.mobile.common.entities.responses.v2.WsReviewSettings
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.R
import com.solbetor.mobile.station.ui.experience.StationExperienceViewModel
import com.solbetor.mobile.station.ui.experience.cards.BaseStationExperienceCardView
import com.solbetor.mobile.station.ui.experience.cards.StationExperienceCardIds
import unnamed.ActivityCallbacks
import unnamed.ViewInjector
import javax.inject.Inject

/**
 * the rating card: its button opens rating the station (or, where the station's reviews are turned off, says
 * why); a rating sent marks the card done, and the button of a done card dismisses it.
 */
class StationExperienceRateStationCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    BaseStationExperienceCardView(context, attrs, defStyle), LifecycleObserver, ActivityCallbacks {

    interface Listener {
        fun openStationRatingActivity(station: WsStation, reviewSettings: WsReviewSettings, hasReviews: Boolean)

        fun showReviewDisabledMessage(disabledMessage: String)
    }

    @Inject lateinit var station: WsStation
    @Inject lateinit var viewModel: StationExperienceViewModel
    @Inject lateinit var listener: Listener
    /**
     * Set by the injector from the screen's intent; null when the review settings extra is absent.
     */
    var reviewSettings: WsReviewSettings? = null
    /**
     * False unless the intent says otherwise.
     */
    var hasReviews = false

    init {
        ViewInjector.inject(this)
        setIconImageDrawable(R.drawable.blue_grey_circle)
        ViewUtils.setOnClick(findViewById<View>(R.id.ctaButton), null, ::onCtaClicked)
    }

    private fun isCompleted() = viewModel.completedCards.contains(StationExperienceCardIds.RATE_STATION)

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        val done = isCompleted()
        if (done) setIconImageDrawable(R.drawable.ic_checkmark_small)
        setTitleText(resources.getString(R.string.label_rate_station), done)
        setSubtitleText(station.info?.name.orEmpty(), done)
        setCtaText(resources.getString(if (done) R.string.button_dismiss_card else R.string.label_rate_station))
    }

    private fun onCtaClicked() {
        val settings = reviewSettings
        // Order matters: a done card is dismissed before the settings are checked, so dismissal
        // works even without settings.
        when {
            isCompleted() -> ViewUtils.hide(this)
            // With no review settings, the click does nothing.
            settings == null -> Unit
            // A null disabled message is shown as an empty one.
            settings.isDisabled -> listener.showReviewDisabledMessage(settings.disabledMessage.orEmpty())
            else -> listener.openStationRatingActivity(station, settings, hasReviews)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other requests or other codes are ignored. The card redraws as done at the
        // next ON_RESUME, which Android delivers after onActivityResult when the screen returns.
        if (requestCode == StationExperienceCardIds.REQUEST_RATE_STATION && resultCode == Activity.RESULT_OK) {
            viewModel.completedCards.add(StationExperienceCardIds.RATE_STATION)
        }
    }
}
