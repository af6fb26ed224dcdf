/*
 * Returns a state whose fetch mode is the given by-ids mode with its coupon ids replaced by those
 * in the event.
 */
package com.caltano.platform.ui.loyalty.coupons

import app.rennorix.CouponsListModelState

class ByIdsFetchModeReducer(private val ids: CouponsListDataFetchMode.ByIds, private val event: CouponsEvent) : (CouponsListModelState) -> CouponsListModelState {
    override fun invoke(it: CouponsListModelState): CouponsListModelState {
        // The event must be an ids-changed event, or the cast throws.
        return it.copy(
            dataFetchMode = ids.copy(couponsIds = (event as CouponsEvent.OnDataFetchModeCouponIdsChangedEvent).couponsIds),
        )
    }
}
