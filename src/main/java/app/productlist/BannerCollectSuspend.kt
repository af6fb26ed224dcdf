/*
 * Turns a received cart into a BannerUpdate, which the view model applies to its state.
 */
package app.productlist

import app.cart2.ShoppingCart

internal class BannerCollectSuspend(
    private val viewModel: DefaultProductListViewModel,
) {
    public suspend operator fun invoke(item: ShoppingCart) {
        viewModel.updateState(BannerUpdate(item))
    }
}
