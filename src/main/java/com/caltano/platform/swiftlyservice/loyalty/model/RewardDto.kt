/*
 * Carries one loyalty reward as a serializable data class; only rewardId and expirationDate are
 * required, and every other field defaults to null.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

/**
 * Decoding fails if rewardId or expirationDate is missing, while any other absent key simply stays
 * null.
 */
@Serializable
public data class RewardDto(
    val rewardId: String,
    val expirationDate: kotlinx.datetime.Instant,
    val title: String? = null,
    val value: String? = null,
    val description: String? = null,
    val brand: String? = null,
    val termsAndConditions: String? = null,
    val imageThumbnailUrl: String? = null,
    val imageDetailsUrl: String? = null,
    val state: RewardState? = null,
    val pointCost: Int? = null,
    val pointMissing: Int? = null,
    val issuedExpirationDate: kotlinx.datetime.Instant? = null,
    val isChallengeReward: Boolean? = null,
)
