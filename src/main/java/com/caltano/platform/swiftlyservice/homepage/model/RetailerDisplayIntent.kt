/*
 * Serializable enum of two display intents, each with a string value that is also its toString,
 * plus companion helpers that convert between arbitrary values and entries.
 */
package com.caltano.platform.swiftlyservice.homepage.model

import kotlinx.serialization.Serializable

@Serializable
public enum class RetailerDisplayIntent(
    public val value: kotlin.String,
) {
    HideEmpty("HideEmpty"),
    ShowAlways("ShowAlways"),
    ;

    override fun toString(): kotlin.String = value

    public companion object {
        /**
         * Returns null for anything that is not an entry, so a plain string is not passed through.
         */
        public fun encode(decoded: Any?): kotlin.String? = 
            when (decoded) {
                is RetailerDisplayIntent -> decoded.toString()
                else -> null
            }

        // Matches either the enum instance itself or its value, ignoring case
        public fun decode(encoded: Any?): RetailerDisplayIntent? {
            if (encoded == null) return null
            // Lowercasing both sides lets "hideempty" or "HIDEEMPTY" resolve to HideEmpty, while
            // an unmatched value yields null.
            val stringValue: kotlin.String = encoded.toString().lowercase()
            return entries.firstOrNull { builtInEnum -> encoded == builtInEnum || stringValue == builtInEnum.toString().lowercase() }
        }
    }
}
