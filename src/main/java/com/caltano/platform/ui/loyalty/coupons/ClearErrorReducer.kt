/*
 * A stateless reducer that only turns off the refreshing flag. The copy carries every other state
 * field over unchanged.
 */
package com.caltano.platform.ui.loyalty.coupons

import app.rennorix.CouponsListModelState

object ClearErrorReducer : (CouponsListModelState) -> CouponsListModelState {
    override fun invoke(it: CouponsListModelState): CouponsListModelState {
        return it.copy(
            isRefreshing = false,
        )
    }
}
