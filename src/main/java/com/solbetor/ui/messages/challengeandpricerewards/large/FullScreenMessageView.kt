/*
 * The calls a full-screen message presenter makes on its screen: closing, paging, the entry
 * animation, the rewards carousel and total points, and opening a deep link.
 */
package com.solbetor.ui.messages.challengeandpricerewards.large

import com.solbetor.mobile.common.entities.responses.v3.WsReward
import com.solbetor.mobile.common.entities.responses.v3.WsTotalPoints

/** The full-screen message as its presenter drives it (written from the presenter's calls). */
interface FullScreenMessageView {
    fun finish()
    fun scrollToPage(index: Int)
    fun onMessageClosed(message: LargeMessage)
    fun animateIn()
    fun showWithoutAnimation()
    fun setRewards(rewardList: List<WsReward>, selectedIndex: Int)
    fun animateRewards(rewardList: List<WsReward>)
    fun animateTotalPoints(totalPoints: WsTotalPoints)
    fun setTotalPointsText(totalPoints: String)
    fun hideTotalPoints()
    fun openDeepLink(targetUri: String)
}
