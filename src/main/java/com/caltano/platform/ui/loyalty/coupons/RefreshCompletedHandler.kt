/*
 * Ignores the account value it receives and starts a non-refreshing data fetch on the view model.
 */
package com.caltano.platform.ui.loyalty.coupons

import app.shopper.account.ZalteVo

class RefreshCompletedHandler(
    private val viewModel: DefaultCouponsListViewModel,
) : suspend (ZalteVo) -> Unit {

    override suspend fun invoke(account: ZalteVo) {
        viewModel.accessFetchData(isRefreshing = false)
    }
}
