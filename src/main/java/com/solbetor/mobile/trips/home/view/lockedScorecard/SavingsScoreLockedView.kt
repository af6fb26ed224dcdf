/*
 * Shows a card for a locked savings score and hands user actions and enable-drives visibility to a
 * SavingsScoreLockedPresenter. That presenter receives this view as its LockedScorecardView and
 * can call render. bindPresenter must run before any other use. Until it does, the info click, the
 * enable-drives click and setEnableDrivesVisible meet a null presenter and are dropped. render
 * switches between a default layout and a trip-count layout, and fills the trip-count texts from
 * the count carried in the state.
 */
package com.solbetor.mobile.trips.home.view.lockedScorecard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.utils.ViewUtils
import unnamed.ColorIds2
import unnamed.DimenRes
import unnamed.LayoutIds
import unnamed.ResumeClickListener
import unnamed.StringIds
import unnamed.ViewIds

class SavingsScoreLockedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), LockedScorecardView {

    /**
     * This is replaced on every bindPresenter call. The click listeners read it when a click
     * happens, so they always reach the most recently bound presenter.
     */
    private var presenter: SavingsScoreLockedPresenter? = null

    init {
        LayoutInflater.from(context)
            .inflate(LayoutIds.view_savings_score_locked, this, true)

        // The elevation and background are set in code after inflation, so they apply whatever the
        // inflated layout defines.
        elevation = context.resources.getDimension(DimenRes.cardElevation)
        setBackgroundColor(ContextCompat.getColor(context, ColorIds2.cardBackground))

        findViewById<ImageView>(ViewIds.infoIcon).setOnClickListener {
            presenter?.onInfoClicked()
        }

        findViewById<Button>(ViewIds.enableDrivesButton).setOnClickListener {
            presenter?.onEnableDrivesClicked()
        }
    }

    /**
     * With no presenter bound, the flag is discarded rather than stored, so binding later does not
     * apply it.
     */
    fun setEnableDrivesVisible(shouldShowEnableDrives: Boolean) {
        presenter?.updateEnableDrives(shouldShowEnableDrives)
    }

    fun bindPresenter(
        savingsScoreInfoClicked: () -> Unit,
        savingsScoreLockedSeen: (Int) -> Unit,
        trips: Int,
        tripsToggleDelegate: ResumeClickListener
    ) {
        presenter = SavingsScoreLockedPresenter(
            this,
            savingsScoreInfoClicked,
            savingsScoreLockedSeen,
            trips,
            tripsToggleDelegate
        )
    }

    private fun updateTripText(trips: Int) {
        // Any count of 1 or more picks the with-trips strings: for example, 3 trips gives
        // startDrivingTextWithTrips. A count of 0, or a negative one, falls through to the
        // no-trips strings.
        if (trips >= 1) {
            findViewById<TextView>(ViewIds.startDrivingText).text = context.getString(StringIds.startDrivingTextWithTrips)
            findViewById<TextView>(ViewIds.savingsScoreHint).text = context.getString(StringIds.savingsScoreHintWithTrips)
        } else {
            findViewById<TextView>(ViewIds.startDrivingText).text = context.getString(StringIds.startDrivingTextNoTrips)
            findViewById<TextView>(ViewIds.savingsScoreHint).text = context.getString(StringIds.savingsScoreHintNoTrips)
        }
    }

    override fun render(viewState: ScorecardViewState) {
        // Only these two state types are handled. Any other scorecard state leaves both layouts
        // and both texts as they were.
        when (val state = viewState.scorecardState) {
            is TripCountState -> {
                updateTripText(state.tripCount)
                ViewUtils.hide(findViewById<ConstraintLayout>(ViewIds.defaultLayout))
                ViewUtils.show(findViewById<ConstraintLayout>(ViewIds.tripCountLayout))
            }
            is DefaultScorecardState -> {
                ViewUtils.show(findViewById<ConstraintLayout>(ViewIds.defaultLayout))
                ViewUtils.hide(findViewById<ConstraintLayout>(ViewIds.tripCountLayout))
            }
        }
    }
}
