/*
 * Lists the product search filters by their wire strings, which are already lowercase, so decode
 * matches "Brand" or "INSTOCK" case-insensitively.
 */
package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.Serializable

/**
 * Product search Filters
 *
 */
@Serializable
enum class ProductFilters(
    val value: String,
) {
    brand("brand"),
    instock("instock");

    override fun toString(): String {
        return value
    }

    companion object {
        fun decode(value: Any?): ProductFilters? {
            if (value == null) return null
            val str = value.toString()
            val strHyphened = str.lowercase()
            return values().firstOrNull { value == it || strHyphened == it.toString().lowercase() }
        }

        fun encode(value: Any?): String? {
            // Any non-instance input, including a plain string such as "brand", encodes to null.
            return if (value is ProductFilters) "$value"  else null
        }
    }
}
