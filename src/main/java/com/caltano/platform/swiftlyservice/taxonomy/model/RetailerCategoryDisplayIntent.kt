/*
 * Maps the two retailer category display settings to and from their string form, both for kotlinx
 * serialization and for loosely typed values through decode and encode.
 */
package com.caltano.platform.swiftlyservice.taxonomy.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class RetailerCategoryDisplayIntent(
    public val `value`: String,
) {
    @SerialName(value = "HIDE_EMPTY")
    HIDE_EMPTY("HIDE_EMPTY"),

    @SerialName(value = "SHOW_ALWAYS")
    SHOW_ALWAYS("SHOW_ALWAYS");

    override fun toString(): String = value

    public companion object {
        public fun decode(`value`: Any?): RetailerCategoryDisplayIntent? =
            if (value == null) null
            else {
                val pattern = value.toString().lowercase()
                // Matches by identity or by case-insensitive string, so "hide_empty" yields
                // HIDE_EMPTY; input matching no constant yields null.
                RetailerCategoryDisplayIntent.values().firstOrNull { value === it || pattern == it.toString().lowercase() }
            }

        /**
         * Any argument that is not one of these constants, including a plain string, encodes to
         * null.
         */
        public fun encode(`value`: Any?): String? =
            if (value is RetailerCategoryDisplayIntent) value.toString() else null
    }
}
