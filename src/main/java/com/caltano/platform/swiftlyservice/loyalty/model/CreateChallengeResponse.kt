/*
 * Serializable result of creating a challenge; decoding requires challengeId, since it has no
 * default.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

@Serializable
data class CreateChallengeResponse(
    val challengeId: String,
)
