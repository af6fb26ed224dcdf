/*
 * A stateless reducer that clears only the loading flag and carries every other state field over
 * unchanged.
 */
package com.caltano.platform.ui.loyalty.coupons

import app.rennorix.CouponsListModelState

object ResetStateReducer : (CouponsListModelState) -> CouponsListModelState {
    override fun invoke(it: CouponsListModelState): CouponsListModelState {
        return it.copy(
            isLoading = false,
        )
    }
}
