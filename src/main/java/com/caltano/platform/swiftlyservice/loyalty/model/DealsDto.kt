/*
 * Wraps a list of OfferV2 deals in one serializable object.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

@Serializable
data class DealsDto(
    val deals: List<OfferV2>,
)
