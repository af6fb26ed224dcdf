package com.solbetor.mobile.profile.leaderboard.description

import javax.inject.Inject

/** The leaderboard info screen's presenter; the screen shows only its layout and a close button. */
class LeaderboardDescriptionPresenter @Inject constructor()
