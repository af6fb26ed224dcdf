package app.wallet.model

import app.loyalty.Reward
import coupons.Coupon

/**
 * Wallet snapshot. Among the counts, only the rebate count may be null, and cashBack may be
 * absent.
 */
data class WalletInfo(
    val points: Int,
    val pointsProgress: Float,
    val pointsNeededForNextLevel: Int,
    val clippedCouponsCount: Int,
    val clippedRebatesCount: Int?,
    val addedRewardsCount: Int,
    val clippedCoupons: List<Coupon>,
    val rewards: List<Reward>,
    val expiringPoints: Int,
    val rewardPointsExpiryDate: String,
    val bannerTitle: String,
    val bannerSubtitle: String,
    val cashBack: WalletCashback?,
    /** The rewards the shopper's rebates come from (the wallet interactor fills it from [rewards]). */
    val rebateOriginsList: List<Reward> = emptyList(),
)
