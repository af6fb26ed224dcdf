/*
 * Holds a loyalty wallet payload for kotlinx.serialization; each field is nullable with a null
 * default, so any key missing from the input decodes to null instead of failing.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * The expiry Instant uses kotlinx-datetime's default serializer, which reads ISO-8601 text.
 */
@Serializable
public data class LoyaltyWalletResponse(
    val points: Int? = null,
    val pointsProgress: Float? = null,
    val pointsNeededForNextReward: Int? = null,
    val expiringPoints: Int? = null,
    val rewardPointsExpiryDate: Instant? = null,
    val clippedCouponsCount: Int? = null,
    val addedRewardsCount: Int? = null,
    val clippedCoupons: List<Coupon>? = null,
    val availableRewards: List<RewardDto>? = null,
    val bannerTitle: String? = null,
    val bannerSubtitle: String? = null,
    val rebatesWallet: WalletDisplay? = null,
)
