package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

/**
 * Coupon tags
 *
 * Values: NEW, END_SOON, FEATURED
 */
@Serializable
enum class CouponTags(val value: kotlin.String) {
    NEW("NEW"),
    END_SOON("END_SOON"),
    FEATURED("FEATURED");


    override fun toString(): String = value

    companion object {
        // Matches the same instance or, ignoring case, the string form of a constant.
        fun decode(value: Any?): CouponTags? = value?.let {
            val str = value.toString().lowercase()
            // An unmatched string gives null, as null input does.
            values().find { value === it || str == it.toString().lowercase() }
        }

        /**
         * Anything that is not a CouponTags, even its string form, encodes to null.
         */
        fun encode(value: Any?): String? = (value as? CouponTags)?.toString()
    }
}
