/*
 * Maps device classes to their string form, with decode accepting either an enum instance or a
 * case-insensitive string and encode turning an instance back into its string.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.Serializable

@Serializable
public enum class SwiftlyDeviceClass(public val value: String ) {
    PHONE("PHONE"), TABLET("TABLET"), DESKTOP("DESKTOP");

    override fun toString(): String = value

    public companion object {
        /** Matches the same instance or a case-insensitive string form; null when nothing matches. */
        public fun decode(data: Any?): SwiftlyDeviceClass? {
            if (data == null) return null
            var result : SwiftlyDeviceClass? = null
            // Lowercasing both sides makes "tablet" or "Tablet" match TABLET, and an unmatched
            // string leaves result null.
            val s : String = data.toString().lowercase()
            for (e in values()) {
                if (data === e || s == e.toString().lowercase()) {
                    result = e
                    break
                }
            }
            return result
        }

        /**
         * Any value that is not a SwiftlyDeviceClass yields null.
         */
        public fun encode(data: Any?): String? = (data as? SwiftlyDeviceClass)?.toString()
    }
}
