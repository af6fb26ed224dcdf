/*
 * Maps flyer kinds to their wire strings; decode matches any value case-insensitively by its
 * string form, and encode returns an entry's string or null for non-entries.
 */
package com.caltano.platform.swiftlyservice.contentmanagement.model

import kotlinx.serialization.Serializable

@Serializable
enum class FlyerType(val value: kotlin.String) {

    STATIC("STATIC"),
    INTERACTIVE("INTERACTIVE");

    /**
     * Returns the value of this [FlyerType] as an [String].
     *
     * @return the value of this [FlyerType] as an [kotlin.String].
     */
    override fun toString(): kotlin.String {
        return value
    }

    companion object {

        fun decode(value: kotlin.Any?): com.caltano.platform.swiftlyservice.contentmanagement.model.FlyerType? {
            var value = value ?: return null
            val name = value.toString().lowercase()
            // An entry or a string equal ignoring case matches, so "static" gives STATIC; no match
            // gives null.
            value = FlyerType.entries.find { it == value || it.toString().lowercase() == name } ?: return null
            return value
        }

        fun encode(value: kotlin.Any?): kotlin.String? {
            val value = value ?: return null
            return (value as? FlyerType)?.toString()
        }
    }
}
