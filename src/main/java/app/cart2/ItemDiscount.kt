/*
 * Holds only the title text of a cart item's optional discount.
 */
package app.cart2

data class ItemDiscount(
    val title: String
)
