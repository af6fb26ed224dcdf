package app.cart.data

import app.cart2.ShoppingCart
import failure.Failure
import outcome.Outcome

/** The cart as DefaultCartInteractor uses it (CartModule's SearchRepository is this under another name). */
interface CartRepository {
    suspend fun addItem(storeId: String, productId: String): Outcome<ShoppingCart, Failure>

    suspend fun updateQuantity(itemId: String, quantity: String): Outcome<ShoppingCart, Failure>

    suspend fun getCart(): Outcome<ShoppingCart, Failure>
}
