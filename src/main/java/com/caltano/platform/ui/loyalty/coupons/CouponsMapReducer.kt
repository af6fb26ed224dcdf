/*
 * Replaces the state's coupon-states-by-id map with the given map as a whole. Ids missing from the
 * new map no longer have a state entry.
 */
package com.caltano.platform.ui.loyalty.coupons

import com.caltano.platform.domain.loyalty.models.coupons.CouponState
import app.rennorix.CouponsListModelState

class CouponsMapReducer(
    private val couponsMap: Map<String, CouponState>,
) : (CouponsListModelState) -> CouponsListModelState {
    override fun invoke(it: CouponsListModelState): CouponsListModelState {
        return it.copy(
            couponsStateById = couponsMap,
        )
    }
}
