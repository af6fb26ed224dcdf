/*
 * A stateless reducer that marks the list as not loaded and leaves all other state fields as they
 * were.
 */
package com.caltano.platform.ui.loyalty.coupons

import app.rennorix.CouponsListModelState

object ClearFilterReducer : (CouponsListModelState) -> CouponsListModelState {
    override fun invoke(it: CouponsListModelState): CouponsListModelState {
        return it.copy(
            isLoaded = false,
        )
    }
}
