/*
 * Suspend effect run once a coupon has loaded: it stores that coupon, together with the qualifying
 * products captured at construction, into the view model state through a reducer.
 */
package com.caltano.platform.ui.loyalty.coupons.details

import com.caltano.platform.ui.loyalty.coupons.model.StatefulCoupon
import products.Product
import coupondetails.CouponDetailsModelState

internal class CouponLoadedEffect(
    private val viewModel: DefaultCouponDetailsViewModel,
    private val products: List<Product>?,
) :
    suspend (StatefulCoupon) -> Unit {
    override suspend fun invoke(coupon: StatefulCoupon) {
        viewModel.reduceState(CouponWithQualifyingProductsReducer(coupon, products))
    }

    private class CouponWithQualifyingProductsReducer(
        private val coupon: StatefulCoupon,
        private val products: List<Product>?,
    ) : (CouponDetailsModelState) -> CouponDetailsModelState {
        /**
         * The coupon replaces the old one, and a null product list becomes an empty list, so this
         * path never writes null products into state.
         */
        override fun invoke(state: CouponDetailsModelState): CouponDetailsModelState =
            state.copy(
                coupon = coupon,
                products = products ?: listOf(),
            )
    }
}
