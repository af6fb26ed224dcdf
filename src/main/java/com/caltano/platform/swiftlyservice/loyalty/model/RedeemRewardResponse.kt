/*
 * Holds the outcome of a reward redemption for kotlinx serialization; expiringPoints and
 * expirationDate default to null, so input without those keys still decodes.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
data class RedeemRewardResponse(
    val rewardId: String,
    val endingBalance: String,
    val points: Int,
    val pointsProgress: Float,
    val pointsNeededForNextReward: Int,
    val addedRewardsCount: Int,
    val expiringPoints: Int? = null,
    val expirationDate: Instant? = null
)
