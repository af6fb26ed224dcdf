/*
 * A card that offers directions to the station. Unlike the rating and the price report cards, it
 * marks itself done as soon as its button is pressed rather than when a result returns. It redraws
 * from the view model each time the screen resumes.
 */
package com.solbetor.mobile.station.ui.experience.cards.directions

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.R
import com.solbetor.mobile.station.ui.experience.cards.BaseStationExperienceCardView
import com.solbetor.mobile.station.ui.experience.cards.StationExperienceCardIds
import com.solbetor.mobile.station.ui.experience.StationExperienceViewModel
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import unnamed.ViewInjector
import javax.inject.Inject

/** The directions card: its button opens a maps app to the station and marks the card done; done, it dismisses. */
class StationExperienceDirectionsCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    BaseStationExperienceCardView(context, attrs, defStyle), LifecycleObserver {

    interface Listener {
        fun launchDirection(info: WsVenueInfo)
    }

    @Inject lateinit var station: WsStation
    @Inject lateinit var viewModel: StationExperienceViewModel
    @Inject lateinit var listener: Listener

    init {
        // Injection runs first because the click and resume handlers read the lateinit fields; a
        // read before injection would throw.
        ViewInjector.inject(this)
        setIconImageDrawable(R.drawable.blue_grey_circle)
        ViewUtils.setOnClick(findViewById<View>(R.id.ctaButton), null, ::onCtaClicked)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() = showState(viewModel.completedCards.contains(StationExperienceCardIds.DIRECTIONS))

    private fun onCtaClicked() {
        if (viewModel.completedCards.contains(StationExperienceCardIds.DIRECTIONS)) {
            ViewUtils.hide(this)
        } else {
            // Without station info nothing is launched, yet the card is still marked done below.
            station.info?.let(listener::launchDirection)
            viewModel.completedCards.add(StationExperienceCardIds.DIRECTIONS)
            // Redraws at once instead of waiting for the next resume.
            showState(true)
        }
    }

    private fun showState(isCompleted: Boolean) {
        // The icon changes only to the checkmark; the pending icon is set once in init.
        if (isCompleted) setIconImageDrawable(R.drawable.ic_checkmark_small)
        setTitleText(resources.getString(R.string.directions_card_get_directions), isCompleted)
        // A missing info or address shows an empty subtitle.
        setSubtitleText(station.info?.address.orEmpty(), isCompleted)
        setCtaText(resources.getString(if (isCompleted) R.string.button_dismiss_card else R.string.directions_card_get_directions))
    }
}
