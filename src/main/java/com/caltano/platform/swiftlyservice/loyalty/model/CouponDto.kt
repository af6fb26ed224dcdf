/*
 * Serializable payload holding coupons and the orderings offered; currentOrdering defaults to null
 * when absent.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

@Serializable
data class CouponDto(
    val coupons: List<Coupon>,
    val availableOrderings: List<CouponOrderingDisplay>,
    val currentOrdering: CouponDtoCurrentOrdering? = null
)
