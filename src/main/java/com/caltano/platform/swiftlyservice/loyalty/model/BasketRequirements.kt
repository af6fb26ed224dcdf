/*
 * Serializable wrapper for an optional list of basket requirements, null when the field is absent.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

@Serializable
data class BasketRequirements(
    val requirements: List<BasketRequirement>? = null,
)
