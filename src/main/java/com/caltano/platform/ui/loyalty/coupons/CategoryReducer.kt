/*
 * Copies the ordering id from a refine-sheet ordering click into the pending ordering id and
 * leaves the selected ordering id unchanged.
 */
package com.caltano.platform.ui.loyalty.coupons

import app.rennorix.CouponsListModelState

class CategoryReducer(private val event: CouponsEvent) : (CouponsListModelState) -> CouponsListModelState {
    override fun invoke(it: CouponsListModelState): CouponsListModelState {
        // Any other event type makes the cast throw.
        return it.copy(
            pendingOrderingId = (event as CouponsEvent.OnRefineSheetOrderingClicked).id,
        )
    }
}
