/*
 * Lets StationPromptPresenter give the follow-me button its idle, following or heading look on
 * each state change.
 */
package com.solbetor.mobile.station.ui.map.followme

import unnamed.AnalyticsSource

/** The map's follow-me button (written from `FollowMeView`). */
interface FollowMeDelegate {
    fun showFollowingState()
    fun showIdleState()
    fun showHeadingState()
    fun updateBottomMargin(offset: Int)
    fun floatingAdHeightToPx(floatingAdHeight: Int): Int
    val analyticsSource: AnalyticsSource
}
