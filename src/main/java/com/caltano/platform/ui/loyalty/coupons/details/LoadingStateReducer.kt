/*
 * Reducer that flags the coupon details state as loading and leaves every other field unchanged.
 */
package com.caltano.platform.ui.loyalty.coupons.details

import coupondetails.CouponDetailsModelState

internal object LoadingStateReducer : (CouponDetailsModelState) -> CouponDetailsModelState {
    override fun invoke(state: CouponDetailsModelState): CouponDetailsModelState =
        state.copy(
            isLoading = true,
        )
}
