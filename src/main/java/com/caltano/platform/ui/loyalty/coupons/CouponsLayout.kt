/*
 * Describes how coupons are laid out: as a carousel that may carry ad arguments, or as a grid that
 * may show ordering. Because the class is sealed, a when over it needs only the Carousel and Grid
 * branches to be exhaustive. Each subclass writes its own equals, hashCode and toString over its
 * single property, so instances compare by value.
 */
package com.caltano.platform.ui.loyalty.coupons

import com.caltano.platform.presentation.ads.AdsArguments

public sealed class CouponsLayout {
    public class Carousel(
        public val arguments: AdsArguments? = null,
    ) : CouponsLayout() {
        /**
         * Two carousels are equal when their arguments are equal, and that includes both being
         * null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Carousel) return false

            if (arguments != other.arguments) return false

            return true
        }

        override fun hashCode(): Int {
            // A null arguments value hashes to 0.
            return arguments.hashCode()
        }

        override fun toString(): String {
            // The output labels the property adsArguments, e.g. Carousel(adsArguments=null).
            return "Carousel(adsArguments=$arguments)"
        }
    }

    public class Grid(
        public val showOrdering: Boolean = true,
    ) : CouponsLayout() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Grid) return false

            if (showOrdering != other.showOrdering) return false

            return true
        }

        override fun hashCode(): Int {
            return showOrdering.hashCode()
        }

        override fun toString(): String {
            return "Grid(showOrdering=$showOrdering)"
        }
    }
}
