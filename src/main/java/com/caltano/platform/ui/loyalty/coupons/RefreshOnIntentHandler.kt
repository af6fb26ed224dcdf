/*
 * Starts a non-refreshing data fetch on the view model only when the constructor flag is true.
 * Otherwise the call does nothing.
 */
package com.caltano.platform.ui.loyalty.coupons

class RefreshOnIntentHandler(
    private val shouldRefresh: Boolean,
    private val viewModel: DefaultCouponsListViewModel,
) : suspend () -> Unit {

    override suspend fun invoke() {
        if (shouldRefresh) {
            viewModel.accessFetchData(isRefreshing = false)
        }
    }
}
