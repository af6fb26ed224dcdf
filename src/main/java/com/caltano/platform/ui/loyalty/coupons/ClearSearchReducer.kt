/*
 * Resets the pending ordering id to the selected ordering id, which drops any unconfirmed choice,
 * and turns the loading flag on.
 */
package com.caltano.platform.ui.loyalty.coupons

import app.rennorix.CouponsListModelState

object ClearSearchReducer : (CouponsListModelState) -> CouponsListModelState {
    override fun invoke(it: CouponsListModelState): CouponsListModelState {
        return it.copy(
            pendingOrderingId = it.selectedOrderingId,
            isLoading = true,
        )
    }
}
