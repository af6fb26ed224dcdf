package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SearchFlag enum with case-insensitive decode.
 */
@Serializable
public enum class SearchFlag(public val value: String) {
    @SerialName("enable-nextgen") enableMinusNextgen("enable-nextgen"),
    @SerialName("disable-managed") disableMinusManaged("disable-managed"),
    @SerialName("enable-debug") enableMinusDebug("enable-debug");

    /**
     * Returning the wire value keeps encode and decode in step with the SerialName strings.
     */
    override fun toString(): String = value

    public companion object {
        /**
         * Decode a value to a SearchFlag, case-insensitively.
         *
         * @param s The value to decode
         * @return The matching SearchFlag, or null if no match
         */
        public fun decode(s: Any?): SearchFlag? {
            if (s == null) return null
            val normalized = s.toString().lowercase()
            // Matches by identity or by the lowercased wire value, so "ENABLE-DEBUG" decodes to
            // enableMinusDebug and unknown strings give null.
            return values().find { s === it || it.toString().lowercase() == normalized }
        }

        /**
         * Encode a SearchFlag to its string representation.
         *
         * @param v the SearchFlag value (or any value)
         * @return string representation, or null if v is not a SearchFlag
         */
        public fun encode(v: Any?): String? = if (v is SearchFlag) v.toString() else null
    }
}
