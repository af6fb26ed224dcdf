/*
 * Sets phoneSaved back to false in a copied state, sent by phoneNumberUpdateDelay three seconds
 * after a number is saved.
 */
package com.caltano.platform.ui.loyalty.rebates

import loyalty.progress.RebatesListModelState

internal object ClearPhoneSavedFlag : (RebatesListModelState) -> RebatesListModelState {
    override fun invoke(state: RebatesListModelState): RebatesListModelState {
        return state.copy(
            phoneSaved = false,
        )
    }
}
