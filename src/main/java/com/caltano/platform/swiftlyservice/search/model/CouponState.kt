package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.Serializable

/**
 * Represents the state of the coupon.
 */
@Serializable
enum class CouponState(val value: String) {
    /**
     * An unclaimed coupon
     */
    UNCLAIMED("UNCLAIMED"),

    /**
     * A claimed coupon
     */
    CLAIMED("CLAIMED"),

    /**
     * A redeemed coupon
     */
    REDEEMED("REDEEMED"),

    /**
     * An expired coupon
     */
    EXPIRED("EXPIRED");

    override fun toString(): String = value

    companion object {
        fun decode(value: kotlin.Any?): CouponState? {
            // Accepts the enum itself or its wire value in any case, so "claimed" gives CLAIMED;
            // null or unknown input gives null.
            val normValue = value?.toString()?.lowercase()
            return values().firstOrNull { enumValue ->
                value == enumValue || normValue == enumValue.toString().lowercase()
            }
        }

        /**
         * Anything but a CouponState encodes to null.
         */
        fun encode(value: kotlin.Any?): kotlin.String? = if (value is CouponState) "$value" else null
    }
}
