/*
 * Fetches qualifying products for the coupon id and selected store id read from the view model's
 * current state, and returns the interactor's outcome unchanged.
 */
package com.caltano.platform.ui.loyalty.coupons.details

import failures.Failure
import interactors.ProductsInteractor
import kotlinx.coroutines.CoroutineScope
import outcome.Outcome
import products.Product

internal class QualifyingProductsFetchEffect(
    private val productsInteractor: ProductsInteractor,
    private val viewModel: DefaultCouponDetailsViewModel,
) :
    suspend (CoroutineScope) -> Outcome<List<Product>, Failure> {
    override suspend fun invoke(coroutineScope: CoroutineScope): Outcome<List<Product>, Failure> {
        val couponId = viewModel.modelState().couponId
        // When no store detail is set, storeId is null and is passed to the interactor as null.
        val storeId = viewModel.modelState().storeDetail?.storeId
        return productsInteractor.fetchProducts(couponId, storeId)
    }
}
