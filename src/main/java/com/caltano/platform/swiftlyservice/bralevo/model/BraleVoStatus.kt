/*
 * Defines the four serializable statuses, each printing as its value, with companion helpers that
 * decode keys case-insensitively and encode entries back to text.
 */
package com.caltano.platform.swiftlyservice.bralevo.model

import kotlinx.serialization.Serializable

@Serializable
public enum class BraleVoStatus(public val value: String) {
    NEW("NEW"),
    IN_PROGRESS("IN_PROGRESS"),
    COMPLETED("COMPLETED"),
    FAILED("FAILED");

    /**
     * Because toString returns value, passing encode's output to decode gives back the same entry.
     */
    override fun toString(): String = value

    public companion object {
        // Matches either the entry itself or its string form, ignoring case
        public fun decode(key: Any?): BraleVoStatus? = key?.let { data ->
            val normalizedKey = data.toString().lowercase()
            // For example "in_progress" yields IN_PROGRESS, but "in progress" with a space matches
            // nothing and gives null.
            values().firstOrNull { entry -> data == entry || entry.toString().lowercase() == normalizedKey }
        }

        /**
         * Anything that is not a BraleVoStatus encodes to null.
         */
        public fun encode(key: Any?): String? = if (key is BraleVoStatus) key.toString() else null
    }
}
