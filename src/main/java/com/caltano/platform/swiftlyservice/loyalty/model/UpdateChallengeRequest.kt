/*
 * Describes a request to change the challenge named by id; every other property is optional and
 * defaults to null, so callers fill in only what they have.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * Under kotlinx Json's default settings, properties still at their null default are left out of
 * the encoded object.
 */
@Serializable
public data class UpdateChallengeRequest(
    public val id: String,
    public val internalName: String? = null,
    public val bannerId: String? = null,
    public val internalDescription: String? = null,
    public val status: ChallengeStatus? = null,
    public val startDate: Instant? = null,
    public val endDate: Instant? = null,
    public val requiresActivation: Boolean? = null,
    public val displayFields: CreateChallengeRequestDisplayFields? = null,
    public val images: CreateChallengeRequestImages? = null,
    public val goal: ChallengeGoal? = null,
    public val prize: String? = null,
)
