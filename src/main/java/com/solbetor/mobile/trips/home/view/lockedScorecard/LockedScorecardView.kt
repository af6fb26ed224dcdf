package com.solbetor.mobile.trips.home.view.lockedScorecard

/** The locked savings score card, as [SavingsScoreLockedPresenter] draws it. */
interface LockedScorecardView {
    fun render(viewState: ScorecardViewState)
}
