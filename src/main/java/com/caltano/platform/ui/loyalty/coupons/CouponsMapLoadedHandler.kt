/*
 * Receives a map of coupon states keyed by id and posts a reducer to the view model that stores
 * that map in the list state.
 */
package com.caltano.platform.ui.loyalty.coupons

import com.caltano.platform.domain.loyalty.models.coupons.CouponState

class CouponsMapLoadedHandler(
    private val viewModel: DefaultCouponsListViewModel,
) : suspend (Map<String, CouponState>) -> Unit {

    override suspend fun invoke(couponsMap: Map<String, CouponState>) {
        viewModel.accessPostUpdate(
            update = CouponsMapReducer(
                couponsMap = couponsMap,
            ),
        )
    }
}
