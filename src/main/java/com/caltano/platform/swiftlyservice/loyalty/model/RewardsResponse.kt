package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Rewards.
 *
 * @param tenantId Tenant identifier.
 * @param rewards List of rewards.
 */
@Serializable
public data class RewardsResponse(
    @SerialName(value = "tenantId")
    val tenantId: String,
    @SerialName(value = "rewards")
    val rewards: List<RewardDto>
)
