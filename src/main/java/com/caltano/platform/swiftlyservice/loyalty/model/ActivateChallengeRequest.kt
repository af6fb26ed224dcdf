/*
 * Serializable request body carrying a challengeId and a loyaltyId, both required.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

@Serializable
data class ActivateChallengeRequest(
    val challengeId: String,
    val loyaltyId: String,
)
