/*
 * Reducer that sets couponDetailsErrorState to true and keeps every other field of the state as it
 * was.
 */
package com.caltano.platform.ui.loyalty.coupons.details

import coupondetails.CouponDetailsModelState

internal object SetErrorFlagReducer : (CouponDetailsModelState) -> CouponDetailsModelState {
    override fun invoke(state: CouponDetailsModelState): CouponDetailsModelState =
        state.copy(
            couponDetailsErrorState = true,
        )
}
