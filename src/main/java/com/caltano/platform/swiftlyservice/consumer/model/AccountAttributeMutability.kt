package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

/**
 * Update rule for an account attribute.
 */
@Serializable
enum class AccountAttributeMutability(val value: String) {

    MUTABLE("MUTABLE"),
    WRITE_ONCE("WRITE_ONCE"),
    EXCLUDED("EXCLUDED");

    /**
     * decode and encode both go through this wire value, not the constant name.
     */
    override fun toString(): String = value

    companion object {
        /**
         * Converts a value to the matching enum constant, or null if none matches.
         */
        fun decode(src: Any?): AccountAttributeMutability? {
            if (src == null) return null
            // lowercase both strings to allow case-insensitive matching
            val srcLower = src.toString().lowercase()
            // A constant passed in matches itself; any other value's toString is compared ignoring
            // case, so "write_once" yields WRITE_ONCE.
            return values().find { it == src || it.toString().lowercase() == srcLower }
        }
        /**
         * Converts an enum constant to its string value, or null for any other input.
         */
        fun encode(src: Any?): String? = if (src is AccountAttributeMutability) src.toString() else null
    }
}
