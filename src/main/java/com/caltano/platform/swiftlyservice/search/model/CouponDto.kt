/*
 * Serializable coupon list with optional orderings that decode as null when absent.
 */
package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.Serializable

@Serializable
data class CouponDto(
    val coupons: List<Coupon>,
    val currentOrdering: CouponOrderingDisplay? = null,
    val availableOrderings: List<CouponOrderingDisplay>? = null
)
