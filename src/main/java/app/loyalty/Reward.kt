/*
 * Immutable description of one reward: display texts and image URLs, point cost and points still
 * missing, an optional end date, its RewardState and a challenge flag.
 */
package app.loyalty

import com.caltano.platform.domain.loyalty.models.rewards.RewardState

data class Reward(
    val internalId: String,
    val imageThumbnailUrl: String,
    val imageDetailsUrl: String,
    val brand: String,
    val value: String,
    val description: String,
    val displayName: String,
    val endDate: String?,
    val pointCost: Int,
    val pointsMissing: Int,
    val state: RewardState,
    val termsAndConditions: String,
    val isChallengeReward: Boolean,
)
