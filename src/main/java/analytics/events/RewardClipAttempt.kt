/*
 * Builds a reward_clip_attempt event with rewardId as its only parameter.
 */
package analytics.events

public data class RewardClipAttempt(
    private val rewardId: String
) : AnalyticsEvent(
    name = "reward_clip_attempt",
    parameters = linkedMapOf(
        "rewardId" to rewardId
    )
)
