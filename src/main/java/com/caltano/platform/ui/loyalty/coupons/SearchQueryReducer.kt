/*
 * In one copy, stores the given query string as the selected ordering id and clears the loading
 * flag.
 */
package com.caltano.platform.ui.loyalty.coupons

import app.rennorix.CouponsListModelState

class SearchQueryReducer(private val query: String) : (CouponsListModelState) -> CouponsListModelState {
    override fun invoke(it: CouponsListModelState): CouponsListModelState {
        return it.copy(
            selectedOrderingId = query,
            isLoading = false,
        )
    }
}
