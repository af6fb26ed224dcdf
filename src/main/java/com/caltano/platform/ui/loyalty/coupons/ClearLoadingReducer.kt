/*
 * A stateless reducer that only clears the refreshing flag and copies every other state field
 * unchanged.
 */
package com.caltano.platform.ui.loyalty.coupons

import app.rennorix.CouponsListModelState

object ClearLoadingReducer : (CouponsListModelState) -> CouponsListModelState {
    override fun invoke(it: CouponsListModelState): CouponsListModelState {
        return it.copy(
            isRefreshing = false,
        )
    }
}
