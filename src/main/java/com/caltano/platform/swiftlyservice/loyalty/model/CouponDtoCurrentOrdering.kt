/*
 * Serializable ordering chosen in CouponDto; id and displayName each default to null when absent.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

@Serializable
data class CouponDtoCurrentOrdering(
    val id: String? = null,
    val displayName: String? = null
)
