/*
 * Returns a copy of the state with showLoginDialog false, the same change ClearLoadingState makes,
 * and other fields stay as they were.
 */
package com.caltano.platform.ui.loyalty.rebates

import loyalty.progress.RebatesListModelState

private object ClearSnackbarState : (RebatesListModelState) -> RebatesListModelState {
    override fun invoke(state: RebatesListModelState): RebatesListModelState {
        return state.copy(
            showLoginDialog = false,
        )
    }
}
