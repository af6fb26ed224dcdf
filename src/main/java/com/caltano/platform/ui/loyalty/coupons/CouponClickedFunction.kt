/*
 * Turns a coupon click into a view model call, passing the coupon id through unchanged.
 */
package com.caltano.platform.ui.loyalty.coupons

class CouponClickedFunction(
    private val viewModel: DefaultCouponsListViewModel,
) : (String) -> Unit {

    override fun invoke(couponId: String) {
        viewModel.accessOnCouponClicked(couponId)
    }
}
