/*
 * Lists the ad sources, each carrying its own name as its value, and converts between values and
 * entries.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.Serializable

@Serializable
public enum class AdSource(public val value: String) {
    XANDR("XANDR"),
    CACHE("CACHE"),
    HARD_BACKUP("HARD_BACKUP"),
    EMPTY("EMPTY"),
    CONTAINER("CONTAINER");

    override fun toString(): String = value

    public companion object {
        /**
         * Any value that is not an AdSource gives null.
         */
        public fun encode(value: Any?): String? {
            return if (value is AdSource) value.toString() else null
        }

        public fun decode(value: Any?): AdSource? {
            if (value == null) return null
            val valueStr = value.toString().lowercase()
            // An AdSource passed in matches itself; other input matches on its text, ignoring
            // case, so "cache" gives CACHE and unknown text gives null.
            return entries.firstOrNull { value === it || valueStr == it.toString().lowercase() }
        }
    }
}
