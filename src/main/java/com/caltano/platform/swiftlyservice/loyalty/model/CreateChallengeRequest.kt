/*
 * Carries the fields for creating a loyalty challenge as one serializable value, with dates as
 * kotlinx-datetime Instants and nested types for the display text, images and goal.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding with kotlinx.serialization accepts input that omits
 * any field and leaves that property null.
 */
@Serializable
data class CreateChallengeRequest (

    val internalName: String? = null,

    val bannerId: String? = null,

    val internalDescription: String? = null,

    val status: ChallengeStatus? = null,

    val startDate: Instant? = null,

    val endDate: Instant? = null,

    val requiresActivation: Boolean? = null,

    val displayFields: CreateChallengeRequestDisplayFields? = null,

    val images: CreateChallengeRequestImages? = null,

    val goal: ChallengeGoal? = null,

    val prize: String? = null

)
