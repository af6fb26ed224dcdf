package com.caltano.platform.ui.loyalty.rebates

import loyalty.progress.RebatesListModelState

/**
 * Resets only validatePhoneOnSave to false; every other field is copied unchanged.
 */
private object ClearDialogState : (RebatesListModelState) -> RebatesListModelState {
    override fun invoke(p1: RebatesListModelState): RebatesListModelState {
        return p1.copy(
            validatePhoneOnSave = false,
        )
    }
}
