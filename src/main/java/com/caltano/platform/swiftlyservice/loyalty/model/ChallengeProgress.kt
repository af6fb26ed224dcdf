/*
 * Records a customer's progress toward one challenge under a tenant, as a serializable value whose
 * status uses the ChallengeStatus enum through an import alias.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import com.caltano.platform.swiftlyservice.loyalty.model.ChallengeStatus as ActivatedChallengeStatus

/**
 * Properties with null defaults may be missing when decoding; the rest are required.
 */
@Serializable
data class ChallengeProgress(
    val tenant: String,
    val challengeId: String,
    val customer: String,
    val loyaltyId: String,
    val activationDate: Instant,
    val metric: String,
    val createdAt: Instant,
    val status: ActivatedChallengeStatus,
    val id: String? = null,
    val expirationDate: Instant? = null,
    val goal: Int? = null,
    val progress: Int? = null,
    val updatedAt: Instant? = null,
)
