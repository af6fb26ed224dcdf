package rewardevents

import app.events.ExternalEvent

/** Rewards events of the screens outside the rewards list that open the rewards screens. */
sealed class ExternalEventSource : ExternalEvent {
    data object AllRewards : ExternalEventSource()
    data class RewardDetails(val rewardId: String) : ExternalEventSource()
}
