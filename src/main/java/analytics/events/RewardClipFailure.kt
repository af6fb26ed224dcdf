/*
 * Builds a reward_clip_failure event with only rewardId, carrying no error reason.
 */
package analytics.events

public data class RewardClipFailure(
    private val rewardId: String
) : AnalyticsEvent(
    name = "reward_clip_failure",
    parameters = linkedMapOf(
        "rewardId" to rewardId
    )
)
