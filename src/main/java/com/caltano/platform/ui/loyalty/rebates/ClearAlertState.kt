/*
 * Returns a copy of the rebates list state with showLogInDialog set to false, other fields
 * unchanged.
 */
package com.caltano.platform.ui.loyalty.rebates

import loyalty.progress.RebatesListModelState

internal object ClearAlertState : (RebatesListModelState) -> RebatesListModelState {
    override fun invoke(state: RebatesListModelState): RebatesListModelState {
        return state.copy(
            showLogInDialog = false,
        )
    }
}
