/*
 * Defines the serializable scan provider enum, whose text form is its value, with companion
 * helpers that turn any key into an entry and an entry back into text.
 */
package com.caltano.platform.swiftlyservice.bralevo.model

import kotlinx.serialization.Serializable

@Serializable
public enum class BraleVoProvider(public val value: String) {
    MICROBLINK("MICROBLINK");

    override fun toString(): String = value

    public companion object {
        // Matches either the entry itself or its string form, ignoring case
        public fun decode(key: Any?): BraleVoProvider? = key?.let { data ->
            val normalizedKey = data.toString().lowercase()
            // For example "microblink" yields MICROBLINK, while a null key or an unmatched text
            // gives null.
            values().firstOrNull { entry -> data == entry || entry.toString().lowercase() == normalizedKey }
        }

        /**
         * Anything that is not a BraleVoProvider, including strings, encodes to null.
         */
        public fun encode(key: Any?): String? = if (key is BraleVoProvider) key.toString() else null
    }
}
