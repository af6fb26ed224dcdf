/*
 * Serializable basket condition: a list of UPC strings and an optional count that defaults to
 * null.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

@Serializable
data class BasketRequirement(
    val upcs: List<String>,
    val count: Int? = null,
)
