/*
 * Serializable pairing of a flyer item id with a coupon id, each optional.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

@Serializable
data class FlippFlyerLoyaltyProgramCouponDto(
    val flyerItemId: String? = null,
    val couponId: String? = null
)
