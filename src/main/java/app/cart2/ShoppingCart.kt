/*
 * A cart snapshot joining its id, price totals, summary and item list.
 */
package app.cart2

import com.caltano.platform.objects.KmpList
import kmp.ListFactory

data class ShoppingCart(
    val id: String,
    val price: CartPrice,
    val summary: CartSummary,
    val items: KmpList<ShoppingCartItem>
) {
    companion object {
        /**
         * A shared placeholder with a blank id and list price text, a summary built from 0 and no
         * items.
         */
        private val empty =
            ShoppingCart("", CartPrice(""), CartSummary(0), ListFactory.of())

        /**
         * Returns that same instance on each call rather than building a new cart.
         */
        fun getEmpty(): ShoppingCart {
            return empty
        }
    }
}
