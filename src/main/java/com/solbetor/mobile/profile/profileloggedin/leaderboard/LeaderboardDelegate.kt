/*
 * Show and hide calls for each part of the leaderboard section (the whole section, the empty
 * state, and the top-spotter header and list), plus filling and animating the top-spotter view
 * from one member.
 */
package com.solbetor.mobile.profile.profileloggedin.leaderboard

import com.solbetor.mobile.common.entities.responses.v2.WsLeaderboardMember

/** The profile's leaderboard section, as LeaderboardPresenter drives it. */
interface LeaderboardDelegate {
    fun show()
    fun hide()
    fun animateTopSpotters()
    fun clearTopSpotters()
    fun showEmptyState()
    fun hideEmptyState()
    fun showTopSpotterHeader()
    fun hideTopSpotterHeader()
    fun showTopSpotterList()
    fun hideTopSpotterList()
    fun setUpTopSpotterView(wsLeaderboardMember: WsLeaderboardMember)
}
