/*
 * Serializable response whose activatedId defaults to null when absent from the input.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

@Serializable
data class ActivateChallengeResponse(
    val activatedId: String? = null,
)
