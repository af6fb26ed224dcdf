package com.caltano.platform.domain.cart

import app.cart2.ShoppingCart
import app.cart2.ShoppingCartItem
import com.caltano.platform.domain.cart.model.QuantityAction
import failure.Failure
import kotlinx.coroutines.flow.Flow
import outcome.Outcome

/**
 * The shopper's cart. (Kotlin form of CartInteractor.java, whose suspend members Kotlin callers can't call.)
 */
interface CartInteractor {

    /** A checkout ends as complete or failed; there is no pending value. */
    enum class CheckoutStatus { CheckoutComplete, CheckoutFailed }

    suspend fun addItemToCart(storeId: String, productId: String): Outcome<ShoppingCart, Failure>

    /** hasCart is the only member that answers at once. */
    fun hasCart(): Boolean

    suspend fun observeCart(): Flow<ShoppingCart>

    suspend fun updateQuantity(cartQuantityItem: ShoppingCartItem, action: QuantityAction): Outcome<ShoppingCart, Failure>
}
