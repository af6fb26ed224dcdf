/*
 * Pairs search info with coupon data; both fields are required because neither has a default.
 */
package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.Serializable

@Serializable
data class CouponSearchResult(
    val info: SearchResultInfo,
    val couponDto: CouponDto
)
