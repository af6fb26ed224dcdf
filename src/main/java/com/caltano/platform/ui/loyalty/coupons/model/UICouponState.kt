package com.caltano.platform.ui.loyalty.coupons.model

import kotlinx.serialization.Serializable

/**
 * A coupon's state as a screen shows it (written from its callers): the domain states plus the clip in progress and
 * its two failures (any error, or the shopper not signed in).
 */
@Serializable
enum class UICouponState {
    UNCLAIMED,
    CLAIMING,
    CLAIMED,
    CLAIM_ERROR,
    CLAIM_ERROR_AUTH,
    REDEEMED,
    EXPIRED,
}
