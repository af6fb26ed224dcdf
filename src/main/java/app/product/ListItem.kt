/*
 * Models list entries as a closed set of three variants sharing an id, completion flag and title,
 * so callers can read those three on any entry and use an exhaustive when for variant data.
 */
package app.product

import kotlinx.datetime.LocalDate
import promotions.PricingState
import promotions.ProductFlag

/**
 * Sealed, so every subtype is one of the three nested data classes, each passing its overrides to
 * this constructor.
 */
sealed class ListItem(
    open val id: String,
    open val isCompleted: Boolean,
    open val title: String
) {
    /**
     * Keeps flyerItemId apart from id; price texts may be null, but both validity dates are always
     * set.
     */
    data class Flyer(
        override val id: String,
        override val isCompleted: Boolean,
        override val title: String,
        val flyerItemId: String,
        val imageUrl: String?,
        val prePriceText: String?,
        val postPriceText: String?,
        val currentPrice: String?,
        val validFrom: LocalDate,
        val validTo: LocalDate,
    ) : ListItem(id, isCompleted, title)

    /**
     * Image, aisle, pricing and flag may each be null, while both Boolean markers are always
     * present.
     */
    data class Product(
        override val id: String,
        override val isCompleted: Boolean,
        override val title: String,
        val productId: String,
        val imageUrl: String?,
        val aisle: String?,
        val pricing: PricingState?,
        val flag: ProductFlag?,
        val isSponsored: Boolean,
        val hasCoupons: Boolean,
    ) : ListItem(id, isCompleted, title)

    /**
     * Carries only the three shared fields.
     */
    data class WriteIn(
        override val id: String,
        override val isCompleted: Boolean,
        override val title: String
    ) : ListItem(id, isCompleted, title)
}
