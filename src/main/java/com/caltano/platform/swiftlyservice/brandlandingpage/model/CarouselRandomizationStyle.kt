/*
 * Serializable enum of carousel randomization styles whose serial names and values equal the
 * constant names; the companion's encode and decode convert between instances and those strings,
 * returning null for null or unmatched input.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Locale

@Serializable
enum class CarouselRandomizationStyle(val value: String) {
    @SerialName(value = "FIXED") FIXED("FIXED"),

    @SerialName(value = "RANDOM") RANDOM("RANDOM"),

    @SerialName(value = "LAST_FIXED") LAST_FIXED("LAST_FIXED");

    /**
     * encode and decode both rely on this returning the value string.
     */
    override fun toString(): String = value

    companion object {
        fun encode(value: Any?): String? {
            if (value == null) {
                return null
            }
            // Non-enum input gives null through the safe cast instead of throwing.
            return (value as? CarouselRandomizationStyle)?.toString()
        }

        /**
         * Matches either an enum instance or its value, ignoring case.
         */
        fun decode(encoded: Any?): CarouselRandomizationStyle? {
            if (encoded == null) {
                return null
            }
            // Locale.ROOT keeps the lowercasing locale-independent, so "Last_Fixed" matches
            // LAST_FIXED.
            val encodedString = encoded.toString().lowercase(Locale.ROOT)
            for (enumValue in entries) {
                if (encoded == enumValue || encodedString == enumValue.toString().lowercase(Locale.ROOT)) {
                    return enumValue
                }
            }
            return null
        }
    }
}
