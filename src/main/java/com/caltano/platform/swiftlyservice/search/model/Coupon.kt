/*
 * Carries one coupon's data as a serializable record whose fields are all optional.
 */
package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.Serializable

/**
 * When decoding, absent keys take the defaults below, so a missing state becomes UNCLAIMED while
 * an explicit null stays null.
 */
@Serializable
data class Coupon(
    val offer: OfferV2? = null,
    val id: String? = null,
    val imageThumbnailUrl: String? = null,
    val imageDetailsUrl: String? = null,
    val state: CouponState? = CouponState.UNCLAIMED,
    val tag: CouponTags? = null,
    val expirationDate: String? = null,
    val value: String? = null,
    val displayValue: String? = null,
    val clippingId: String? = null,
    val explain: SearchExplanation? = null
)
