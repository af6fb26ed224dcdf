/*
 * Three coupon stages, serialized by constant name: unclaimed, claimed, redeemed.
 */
package com.caltano.platform.ui.loyalty.coupons

import kotlinx.serialization.Serializable

@Serializable
enum class CouponsListState {
    UNCLAIMED,
    CLAIMED,
    REDEEMED,
}
