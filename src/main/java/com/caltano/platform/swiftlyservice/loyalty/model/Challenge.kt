/*
 * Represents one loyalty challenge as a serializable value in which only tenant and status are
 * required and every other field defaults to null, so partial records can be built or decoded
 * without them.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * A missing nullable field decodes to its null default rather than failing, while absent tenant or
 * status makes decoding fail.
 */
@Serializable
data class Challenge(
    val tenant: String,
    val status: ChallengeStatus,
    val id: String? = null,
    val internalName: String? = null,
    val bannerId: String? = null,
    val internalDescription: String? = null,
    val startDate: Instant? = null,
    val endDate: Instant? = null,
    val requiresActivation: Boolean? = null,
    val displayName: String? = null,
    val displaySubtitle: String? = null,
    val displayTermsAndConditions: String? = null,
    val imagesPrimary: String? = null,
    val imagesActive: String? = null,
    val imagesDetail: String? = null,
    val goal: ChallengeGoal? = null,
    val prize: String? = null,
    val createdAt: Instant? = null,
    val updatedAt: Instant? = null,
    val progress: ChallengeProgress? = null,
)
