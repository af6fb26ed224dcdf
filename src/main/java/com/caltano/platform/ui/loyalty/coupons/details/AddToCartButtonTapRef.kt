/*
 * Adapts the view model's add-to-cart handler into a plain (String) -> Unit callback.
 */
package com.caltano.platform.ui.loyalty.coupons.details

private class AddToCartButtonTapRef(
    private val receiver: DefaultCouponDetailsViewModel,
) : (String) -> Unit {
    override fun invoke(couponId: String) {
        receiver.onAddToCartButtonTap(couponId)
    }
}
