/*
 * Maps the three price-result error kinds to their wire strings. decode accepts either an instance
 * or any string matching a value case-insensitively, and encode returns the value string only for
 * an instance.
 */
package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.Serializable

/**
 * Error type of a price result
 *
 */
@Serializable
enum class PriceResultErrorType(
    val value: String,
) {
    Error("Error"),
    StoreNotSelected("StoreNotSelected"),
    UnavailableAtStore("UnavailableAtStore");

    override fun toString(): String {
        return value
    }

    companion object {
        fun decode(value: Any?): PriceResultErrorType? {
            if (value == null) return null
            val str = value.toString()
            val strHyphened = str.lowercase()
            // Unmatched input yields null, while "storenotselected" decodes to StoreNotSelected.
            return values().firstOrNull { value == it || strHyphened == it.toString().lowercase() }
        }

        fun encode(value: Any?): String? {
            return if (value is PriceResultErrorType) "$value"  else null
        }
    }
}
