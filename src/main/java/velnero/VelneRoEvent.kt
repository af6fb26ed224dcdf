package velnero

import app.cart2.ShoppingCartItem
import app.events.ExternalEvent
import app.product.ProductAttributes
import com.caltano.platform.domain.cart.model.QuantityAction

/**
 * External events that will be triggered by On Sale For You to be consumed by other VMs for handling.
 *
 */
sealed class VelneRoEvent : ExternalEvent {
    /**
     * User selected a product in On Sale For You.
     */
    data class DidSelectVelneRoProduct(val productId: String) : VelneRoEvent()

    /**
     * User added a product to their list.
     */
    data class DidAddToList(val productAttributes: ProductAttributes) : VelneRoEvent()

    /**
     * User removed a product from their list.
     */
    data class DidRemoveFromList(val productId: String, val productTitle: String) : VelneRoEvent()

    /**
     * User changed the cart quantity of a product.
     */
    data class DidChangeCartQuantity(val cartItem: ShoppingCartItem, val action: QuantityAction) : VelneRoEvent()

    /**
     * User added a product to their cart. No amount needed.
     */
    data class DidAddToCart(val productId: String) : VelneRoEvent()
}
