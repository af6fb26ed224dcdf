/*
 * Serializable node type enum whose companion converts loosely from any value to a constant, and
 * from a constant back to its string.
 */
package com.caltano.platform.swiftlyservice.taxonomy.model

import kotlinx.serialization.Serializable
import java.util.Locale

@Serializable
public enum class TaxonomyNodeTypeDto(public val value: String) {
    Product("Product"),
    Coupon("Coupon"), ;

    override fun toString(): String = value

    public companion object {
        public fun decode(o: Any?): TaxonomyNodeTypeDto? {
            if (o == null) return null
            val lowercased = o.toString().lowercase(Locale.ROOT)
            // Matches case-insensitively on toString, so "product" or "PRODUCT" gives Product;
            // unmatched input returns null.
            return values().firstOrNull { o == it || lowercased == it.toString().lowercase(Locale.ROOT) }
        }

        public fun encode(o: Any?): String? {
            // Anything that is not an enum constant, including null or a plain string, yields
            // null.
            if (o !is TaxonomyNodeTypeDto) return null

            return o.toString()
        }
    }
}
