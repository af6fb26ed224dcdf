package cartdata

import app.cart2.ShoppingCart
import failure.Failure
import outcome.Outcome

/** The shopper's cart on the platform (written from its implementer, cartimpl.DefaultCartRemoteDataSource). */
interface CartRemoteDataSource {
    suspend fun addShoppingCartItem(storeId: String, productId: String, quantity: String): Outcome<ShoppingCart, Failure>

    suspend fun updateShoppingCartItemQuantity(itemId: String, quantity: String): Outcome<ShoppingCart, Failure>

    suspend fun getShoppingCart(): Outcome<ShoppingCart, Failure>
}
