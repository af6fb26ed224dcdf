/*
 * Seeds the list state from the screen arguments. It copies the fetch mode, display mode,
 * empty-state config, headline, screen attributes and refresh flag, and marks the arguments as
 * initialised.
 */
package com.caltano.platform.ui.loyalty.coupons

import app.rennorix.CouponsListArguments
import app.rennorix.CouponsListModelState

class FetchModeReducer(private val args: CouponsListArguments) : (CouponsListModelState) -> CouponsListModelState {
    override fun invoke(it: CouponsListModelState): CouponsListModelState {
        // Category and ordering come only from a by-state fetch mode. For any other mode, the safe
        // cast yields null and both fields become null.
        val state = args.dataFetchMode as? CouponsListDataFetchMode.ByState
        return it.copy(
            wereArgsInitialised = true,
            dataFetchMode = args.dataFetchMode,
            dataDisplayMode = args.dataDisplayMode,
            emptyStateConfig = args.emptyStateConfig,
            customHeadlineTitle = args.headlineTitle,
            categoryId = state?.categoryId,
            selectedOrderingId = state?.orderingId,
            screenAttributes = args.screenAttributes.list.toMap(),
            shouldRefreshOnActive = args.shouldRefreshOnActive,
        )
    }
}
