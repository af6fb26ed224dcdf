/*
 * Holds one coupon's display text alongside both its domain CouponState and a separate
 * UICouponState, as an immutable value that kotlinx serialization can encode and decode.
 */
package com.caltano.platform.ui.loyalty.coupons.model

import com.caltano.platform.domain.loyalty.models.coupons.CouponCategory
import com.caltano.platform.domain.loyalty.models.coupons.CouponState
import com.caltano.platform.domain.loyalty.models.coupons.CouponTag
import kotlinx.serialization.Serializable

/**
 * The internal state is hidden outside this module but is still serialized; only tag, category and
 * redeemedDate may be null, and with no defaults every field must be present when decoding.
 */
@Serializable
data class StatefulCoupon(
    val id: String,
    val image: String,
    val thumbnail: String,
    internal val state: CouponState,
    val tag: CouponTag?,
    val brand: String,
    val value: String,
    val description: String,
    val summary: String,
    val expirationDate: String,
    val uiState: UICouponState,
    val category: CouponCategory?,
    val redeemedDate: String?,
    val termsAndConditions: String,
    val displayValue: String,
    val clippingId: String
)
