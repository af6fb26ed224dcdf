/*
 * A stateless reducer that sets the refreshing flag to false and keeps every other field of the
 * state.
 */
package com.caltano.platform.ui.loyalty.coupons

import app.rennorix.CouponsListModelState

object ClearSelectionReducer : (CouponsListModelState) -> CouponsListModelState {
    override fun invoke(it: CouponsListModelState): CouponsListModelState {
        return it.copy(
            isRefreshing = false,
        )
    }
}
