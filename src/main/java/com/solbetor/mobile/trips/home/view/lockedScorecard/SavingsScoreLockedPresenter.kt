package com.solbetor.mobile.trips.home.view.lockedScorecard

import unnamed.ResumeClickListener

/**
 * The locked savings score card: reports it seen with the drives recorded, shows their count (or, when drives are to
 * be enabled, the offer to enable them), hands the info icon to the host and the enable button to the drives toggle.
 */
class SavingsScoreLockedPresenter(
    private val view: LockedScorecardView,
    private val savingsScoreInfoClicked: () -> Unit,
    savingsScoreLockedSeen: (Int) -> Unit,
    private val trips: Int,
    private val tripsToggleDelegate: ResumeClickListener
) {
    init {
        view.render(ScorecardViewState(TripCountState(trips)))
        savingsScoreLockedSeen(trips)
    }

    fun onInfoClicked() = savingsScoreInfoClicked()

    fun onEnableDrivesClicked() = tripsToggleDelegate.onEnableClicked()

    fun updateEnableDrives(shouldShowEnableDrives: Boolean) =
        view.render(ScorecardViewState(if (shouldShowEnableDrives) DefaultScorecardState else TripCountState(trips)))
}
