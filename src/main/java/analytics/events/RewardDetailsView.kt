/*
 * Builds a reward_details_view event with rewardId as its only parameter.
 */
package analytics.events

public data class RewardDetailsView(
    private val rewardId: String
) : AnalyticsEvent(
    name = "reward_details_view",
    parameters = linkedMapOf(
        "rewardId" to rewardId
    )
)
