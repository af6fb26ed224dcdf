package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

/**
 * Coupon state
 *
 * Values: UNCLAIMED, CLAIMED, REDEEMED, EXPIRED
 */
@Serializable
enum class CouponState(val value: kotlin.String) {
    UNCLAIMED("UNCLAIMED"),
    CLAIMED("CLAIMED"),
    REDEEMED("REDEEMED"),
    EXPIRED("EXPIRED");


    /**
     * decode and encode compare and emit this string, so changing a value changes the accepted
     * wire form.
     */
    override fun toString(): String = value

    companion object {
        // Matches the same instance or, ignoring case, the string form of a constant.
        fun decode(value: Any?): CouponState? = value?.let {
            val str = value.toString().lowercase()
            values().find { value === it || str == it.toString().lowercase() }
        }

        /**
         * Input that is not a CouponState gives null.
         */
        fun encode(value: Any?): String? = (value as? CouponState)?.toString()
    }
}
