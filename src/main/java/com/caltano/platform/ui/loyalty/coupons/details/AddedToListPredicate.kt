/*
 * Exposes the view model's isAddedToList check as a predicate over product ids.
 */
package com.caltano.platform.ui.loyalty.coupons.details

internal class AddedToListPredicate(private val viewModel: DefaultCouponDetailsViewModel) : (String) -> Boolean {
    override fun invoke(productId: String) = viewModel.isAddedToList(productId)
}
