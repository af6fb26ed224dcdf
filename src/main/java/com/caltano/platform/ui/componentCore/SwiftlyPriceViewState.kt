package com.caltano.platform.ui.componentCore

/**
 * Different states for the price view.
 */
sealed class SwiftlyPriceViewState(
    override val id: String = ""
) : Identifiable {

    /// The product does not have any specified prices
    data class TextValue(val text: String?) : SwiftlyPriceViewState()

    /// The product has a regular price, no promotion is available.
    data class RegularPrice(
        val priceText: String
    ) : SwiftlyPriceViewState()

    /// The product is on promotion, and the promotion has no qualifed items (x for x$)
    data class OnPromotion(
        val priceText: String,
        val promoText: String,
        val qualificationText: String?,
        val validityText: String?
    ) : SwiftlyPriceViewState()

    /// The product has a promotion and that promotion has qualifed items (buy x and get x at price)
    data class NewPrice(
        val priceText: String,
        val newPriceText: String,
        val qualificationText: String?,
        val validityText: String?
    ) : SwiftlyPriceViewState()

    /// The product has a to qualify for the discount, and after it qualified is on promotion.
    data class DiscountQualified(
        val priceText: String,
        val newPriceText: String,
        val promoText: String,
        val validityText: String?
    ) : SwiftlyPriceViewState()

    /// The user needs to select the stored so any of the other price states can be reflected on the product
    data class StoreNotSelected(val text: String) : SwiftlyPriceViewState()

}
