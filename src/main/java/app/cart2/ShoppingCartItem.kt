/*
 * One cart line: product and display fields, quantity rules, prices, and an optional note and
 * discount.
 */
package app.cart2

data class ShoppingCartItem(
    val id: String,
    val productId: String,
    val title: String,
    val imageUrl: String,
    val quantity: ItemQuantity,
    val note: String?,

    val price: ItemPrice,

    val discount: ItemDiscount?
)
