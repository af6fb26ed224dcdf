package com.caltano.platform.ui.loyalty.coupons.details

import com.caltano.platform.domain.cart.model.QuantityAction

/**
 * Two-argument callback passing coupon id and quantity action unchanged to onCartQuantityChange,
 * so callers get Unit.
 */
private class CartQuantityChangeRef(
    private val receiver: DefaultCouponDetailsViewModel,
) : (String, QuantityAction) -> Unit {
    // The handler returns a Job; the callback discards it.
    override fun invoke(couponId: String, quantityAction: QuantityAction) {
        receiver.onCartQuantityChange(couponId, quantityAction)
    }
}
