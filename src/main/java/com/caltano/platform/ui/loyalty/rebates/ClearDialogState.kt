/*
 * Returns a copy of the rebates list state with validatePhoneOnSave turned off, and all other
 * fields keep their values.
 */
package com.caltano.platform.ui.loyalty.rebates

import loyalty.progress.RebatesListModelState

private object ClearDialogState : (RebatesListModelState) -> RebatesListModelState {
    override fun invoke(state: RebatesListModelState): RebatesListModelState {
        return state.copy(
            validatePhoneOnSave = false,
        )
    }
}
