package com.solbetor.mobile.trips.home.view.lockedScorecard

/** What the locked savings score card shows. */
data class ScorecardViewState(val scorecardState: ScorecardState)

sealed class ScorecardState

/** Drives are on: the drives recorded so far, until the score unlocks. */
data class TripCountState(val tripCount: Int) : ScorecardState()

/** Drives are off: the card offers to enable them. */
object DefaultScorecardState : ScorecardState()
