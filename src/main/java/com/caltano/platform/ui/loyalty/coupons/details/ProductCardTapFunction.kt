/*
 * Forwards a product card tap, with its product id and row index, to the view model's
 * onProductCardTap.
 */
package com.caltano.platform.ui.loyalty.coupons.details

internal class ProductCardTapFunction(private val viewModel: DefaultCouponDetailsViewModel) : (String, Int) -> Unit {
    override fun invoke(productId: String, rowIndex: Int) {
        viewModel.onProductCardTap(productId, rowIndex)
    }
}
