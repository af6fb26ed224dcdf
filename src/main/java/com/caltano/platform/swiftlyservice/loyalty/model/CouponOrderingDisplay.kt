/*
 * Serializable entry of CouponDto.availableOrderings, with the same two null-defaulting fields as
 * CouponDtoCurrentOrdering.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

@Serializable
data class CouponOrderingDisplay(
    val id: String? = null,
    val displayName: String? = null
)
