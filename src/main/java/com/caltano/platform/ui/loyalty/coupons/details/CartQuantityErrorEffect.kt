/*
 * Suspend effect for cart quantity failures: it ignores the failure's details and always shows the
 * shared common error string through the view model.
 */
package com.caltano.platform.ui.loyalty.coupons.details

import com.caltano.platform.resources.Strings
import failures.Failure

internal class CartQuantityErrorEffect(private val viewModel: DefaultCouponDetailsViewModel) : suspend (Failure) -> Unit {
    override suspend fun invoke(failure: Failure) {
        viewModel.showErrorMessage(viewModel.dependencies().stringProvider().getString(Strings.common_error))
    }
}
