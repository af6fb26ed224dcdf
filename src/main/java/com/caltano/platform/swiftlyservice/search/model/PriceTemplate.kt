/*
 * Names the price presentation templates by their wire strings. decode and encode convert between
 * those strings and instances, and both return null for null or unrecognised input.
 */
package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.Serializable

/**
 * The template to be used for presenting the main product price in given context
 *
 */
@Serializable
public enum class PriceTemplate(val value: String) {
    NewPrice("NewPrice"),
    OnPromo("OnPromo"),
    RegPrice("RegPrice"),
    StackedNewPrice("StackedNewPrice"),
    Unavailable("Unavailable"),
    ;

    override fun toString(): String {
        return value
    }

    public companion object {
        fun decode(value: Any?): PriceTemplate? {
            if (value == null) return null
            val str = value.toString()
            val strHyphened = str.lowercase()
            // Both sides are lowercased, so "stackednewprice" or "STACKEDNEWPRICE" yields
            // StackedNewPrice, and an instance passed in matches itself directly.
            return values().firstOrNull { value == it || strHyphened == it.toString().lowercase() }
        }

        fun encode(value: Any?): String? {
            return if (value is PriceTemplate) "$value" else null
        }
    }
}
