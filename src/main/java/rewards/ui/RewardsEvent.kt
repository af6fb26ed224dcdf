/*
 * External events that open a rewards screen; RewardsNavigator.handleEvent maps each one to a
 * full-screen navigateTo call.
 */
package rewards.ui

import app.events.ExternalEvent

sealed class RewardsEvent : ExternalEvent {
    data object StartAllRewards : RewardsEvent()
    data object StartAddedRewards : RewardsEvent()
    data object StartRedeemedRewards : RewardsEvent()
    data object StartRewardsHistory : RewardsEvent()
    data class StartRewardDetails(val rewardId: String) : RewardsEvent()
}
