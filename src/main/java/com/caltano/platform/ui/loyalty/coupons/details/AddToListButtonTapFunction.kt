/*
 * Adapts a product id callback to the view model's onAddToListButtonTap handler.
 */
package com.caltano.platform.ui.loyalty.coupons.details

internal class AddToListButtonTapFunction(private val viewModel: DefaultCouponDetailsViewModel) : (String) -> Unit {
    override fun invoke(productId: String) = viewModel.onAddToListButtonTap(productId)
}
