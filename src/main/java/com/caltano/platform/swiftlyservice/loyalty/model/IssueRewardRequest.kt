/*
 * Serializable request carrying a reward id and a customer loyalty id, both required.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

@Serializable
data class IssueRewardRequest(
    val rewardId: String,
    val customerLoyaltyId: String,
)
