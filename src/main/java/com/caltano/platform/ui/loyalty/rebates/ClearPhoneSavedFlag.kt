package com.caltano.platform.ui.loyalty.rebates

import loyalty.progress.RebatesListModelState

/**
 * Only phoneSaved is reset; the stored phone number is kept.
 */
internal object ClearPhoneSavedFlag : (RebatesListModelState) -> RebatesListModelState {
    override fun invoke(p1: RebatesListModelState): RebatesListModelState {
        return p1.copy(
            phoneSaved = false,
        )
    }
}
