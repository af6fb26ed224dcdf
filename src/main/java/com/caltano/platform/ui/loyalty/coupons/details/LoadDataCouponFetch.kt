/*
 * Fetches the current coupon through rebatesInteractor and converts the fetched value into a
 * StatefulCoupon outcome.
 */
package com.caltano.platform.ui.loyalty.coupons.details

import com.caltano.platform.ui.loyalty.coupons.model.StatefulCoupon
import failure.Failure
import outcome.Outcome

internal suspend fun DefaultCouponDetailsViewModel.loadDataCouponFetch(): Outcome<StatefulCoupon, Failure> {
    // CouponConverter is given this view model as its argument, and coupon.summary serves as the
    // request id.
    return rebatesInteractor.fetchCoupon(id = coupon.summary).map(
        CouponConverter(this@loadDataCouponFetch)
    )
}
