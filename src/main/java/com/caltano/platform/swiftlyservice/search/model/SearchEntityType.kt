/*
 * Serializable enum of Product and Coupon, each written to JSON and returned by toString under its
 * value text. The companion decode compares the string form of its input with each value, ignoring
 * case, and encode returns text only for SearchEntityType instances.
 */
package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Values: product,coupon
 */

@Serializable
enum class SearchEntityType(val value: kotlin.String) {

    @SerialName(value = "Product") product("Product"),
    @SerialName(value = "Coupon") coupon("Coupon");


    
    override fun toString(): String = value

   companion object {

        /**
         * Decodes from an instance or from its value, ignoring case
         */
        fun decode(data: kotlin.Any?): SearchEntityType? = data?.let {
            val normalizedData = "$it".lowercase()
            // "coupon" matches coupon, "PRODUCT" matches product, and null or "Offer" returns
            // null.
            values().firstOrNull { value -> it == value || normalizedData == "$value".lowercase() }
        }

        fun encode(value: kotlin.Any?): kotlin.String? = if (value is SearchEntityType) "${value.value}" else null
    }
}
