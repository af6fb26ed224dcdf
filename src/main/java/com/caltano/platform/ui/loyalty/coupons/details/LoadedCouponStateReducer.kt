/*
 * Reducer that ends loading by setting the common load state to Loaded and recording the failure
 * carried by the given account error.
 */
package com.caltano.platform.ui.loyalty.coupons.details

import com.caltano.platform.framework.mvi.LoadState
import loyalty.AccountError
import coupondetails.CouponDetailsModelState

internal class LoadedCouponStateReducer(val error: AccountError) : (CouponDetailsModelState) -> CouponDetailsModelState {

    override fun invoke(state: CouponDetailsModelState): CouponDetailsModelState {
        return state.copy(commonState = state.commonState.copy(loadState = LoadState.Loaded, failure = (error as AccountError.Generic).failure))
    }
}
