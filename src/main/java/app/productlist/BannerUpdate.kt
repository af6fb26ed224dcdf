/*
 * Reducer that replaces the state's shopping cart items with those of the cart given at
 * construction, leaving other fields unchanged.
 */
package app.productlist

import app.cart2.ShoppingCart

internal class BannerUpdate(
    private val shoppingCart: ShoppingCart,
) : (ProductListModelState) -> ProductListModelState {
    override fun invoke(modelState: ProductListModelState): ProductListModelState {
        return modelState.copy(shoppingCartItems = shoppingCart.items)
    }
}
