/*
 * Serializable loyalty wallet snapshot: point balance, points to next reward, expiring points and
 * their expiry instant, plus available rewards and their count.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a payload missing any key still decodes and leaves that
 * property null.
 */
@Serializable
data class RewardsWalletResponse(
    val points: Int? = null,
    val pointsNeededForNextReward: Int? = null,
    val expiringPoints: Int? = null,
    val rewardPointsExpiryDate: Instant? = null,
    val availableRewardsCount: Int? = null,
    val availableRewards: List<RewardDto>? = null,
)
