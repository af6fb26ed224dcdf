/*
 * Lists image densities, each holding a string value that toString returns; the companion encodes
 * a constant to that string and decodes any object back to a constant, ignoring case.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.Serializable

@Serializable
enum class SwiftlyImageDensity(val value: String) {

    OneX(value = "OneX"),

    OnePointFiveX(value = "OnePointFiveX"),

    TwoX(value = "TwoX"),

    ThreeX(value = "ThreeX"),

    FourX(value = "FourX");

    override fun toString(): String {
        return value
    }

    companion object {

        /**
         * Anything that is not a SwiftlyImageDensity, null included, encodes to null.
         */
        fun encode(source: Any?): String? {

            when (source) {
                is SwiftlyImageDensity -> {
                    return source.toString()
                }
                else -> {
                    return null
                }
            }
        }

        fun decode(source: Any?): SwiftlyImageDensity? {

            if (source == null) {
                return null
            }

            val value = source.toString().lowercase()
            // Matches the source object itself or its lowercased text, so "twox" gives TwoX;
            // otherwise null.
            return SwiftlyImageDensity.values().firstOrNull { it == source || it.toString().lowercase() == value }
        }
    }
}
