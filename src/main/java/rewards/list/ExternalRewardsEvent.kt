package rewards.list

import app.events.ExternalEvent

/** What the rewards list asks of its host. */
sealed class ExternalRewardsEvent : ExternalEvent {
    data object ViewAll : ExternalRewardsEvent()
    data class RewardClicked(val rewardId: String) : ExternalRewardsEvent()
    data object BackPressed : ExternalRewardsEvent()
}
