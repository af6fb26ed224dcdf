/*
 * Reducer that sets the notification field to null and leaves the rest of the coupon details state
 * unchanged.
 */
package com.caltano.platform.ui.loyalty.coupons.details

import coupondetails.CouponDetailsModelState

internal object ResetNotificationStateReducer : (CouponDetailsModelState) -> CouponDetailsModelState {
    override fun invoke(state: CouponDetailsModelState): CouponDetailsModelState =
        state.copy(
            notification = null,
        )
}
