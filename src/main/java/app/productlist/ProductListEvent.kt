/*
 * Lists the external events the product list can emit: item clicks, list additions and removals, a
 * failed cart action and sign-up clicks, as one sealed hierarchy.
 */
package app.productlist

import app.events.ExternalEvent
import app.product.ProductAttributes

sealed class ProductListEvent : ExternalEvent {
    data class DidClickProductListItem(val productId: String) : ProductListEvent()
    data class DidRemoveFromList(val productId: String, val productTitle: String): ProductListEvent()
    data class DidAddToList(val productAttributes: ProductAttributes): ProductListEvent()
    data object DidCartActionFailed: ProductListEvent()
    data object DidClickSignUp: ProductListEvent()
}
