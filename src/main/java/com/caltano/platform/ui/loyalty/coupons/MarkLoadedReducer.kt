/*
 * A stateless reducer that sets the loaded flag to true and keeps all other state fields from the
 * copy.
 */
package com.caltano.platform.ui.loyalty.coupons

import app.rennorix.CouponsListModelState

object MarkLoadedReducer : (CouponsListModelState) -> CouponsListModelState {

    override fun invoke(
        state: CouponsListModelState,
    ): CouponsListModelState = state.copy(
        isLoaded = true,
    )
}
