/*
 * Cart price totals as display text; discount and savings totals may be null.
 */
package app.cart2

data class CartPrice(
        val totalListPriceText: String,
        val totalDiscountPriceText: String? = null,
        val totalSavingsText: String? = null
)
