/*
 * Groups ending balance, consumed points, progress, points to next reward, expiring points,
 * added-reward count and expiration date into one immutable value.
 */
package app.loyalty

data class ActivatedRewardResult(
    val endingBalance: Int,
    val consumedPoints: Int,
    val pointsProgress: Float,
    val pointsNeededForNextReward: Int,
    val expiringPoints: Int,
    val addedRewardsCount: Int,
    val expirationDate: String,
)
