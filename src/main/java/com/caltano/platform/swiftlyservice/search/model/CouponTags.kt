/*
 * Defines the tags used for coupon badges and converts each tag to and from its string form.
 */
package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.Serializable

/**
 * Coupon tags for badges and metadata
 */
@Serializable
enum class CouponTags(val value: String) {
    /**
     * Newly added coupon
     */
    NEW("NEW"),

    /**
     * Ending soon coupon
     */
    END_SOON("END_SOON"),

    /**
     * Featured coupon
     */
    FEATURED("FEATURED");

    override fun toString(): String = value

    companion object {
        /**
         * Accepts a constant or any value whose string matches a tag ignoring case, so "end_soon"
         * yields END_SOON; null or unmatched input yields null.
         */
        fun decode(value: kotlin.Any?): CouponTags? {
            val normValue = value?.toString()?.lowercase()
            return values().firstOrNull { enumValue ->
                value == enumValue || normValue == enumValue.toString().lowercase()
            }
        }

        /**
         * Returns the tag string only for a CouponTags value, otherwise null.
         */
        fun encode(value: kotlin.Any?): kotlin.String? = if (value is CouponTags) "$value" else null
    }
}
