/*
 * Fetches coupon details straight from couponApi, not rebatesInteractor, and converts them with
 * toStatefulCoupon into a StatefulCoupon outcome.
 */
package com.caltano.platform.ui.loyalty.coupons.details

import com.caltano.platform.ui.loyalty.coupons.model.StatefulCoupon
import failure.Failure
import mapping.toStatefulCoupon
import outcome.Outcome

internal suspend fun DefaultCouponDetailsViewModel.loadDataCouponFetchMapped(): Outcome<StatefulCoupon, Failure> {
    // coupon.summary serves as the request id.
    return couponApi.fetchCouponDetails(id = coupon.summary).map { it.toStatefulCoupon() }
}
