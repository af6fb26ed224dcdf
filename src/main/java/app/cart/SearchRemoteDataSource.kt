package app.cart

import app.cart.data.CartRepository
import cartdata.CartRemoteDataSource

/** The cart repository CartModule binds: every call goes to the platform's cart; an added product is one unit. */
class SearchRemoteDataSource(private val cartRemoteDataSource: CartRemoteDataSource) : CartRepository {
    override suspend fun addItem(storeId: String, productId: String) = cartRemoteDataSource.addShoppingCartItem(storeId, productId, "1")

    override suspend fun updateQuantity(itemId: String, quantity: String) =
        cartRemoteDataSource.updateShoppingCartItemQuantity(itemId, quantity)

    override suspend fun getCart() = cartRemoteDataSource.getShoppingCart()
}
