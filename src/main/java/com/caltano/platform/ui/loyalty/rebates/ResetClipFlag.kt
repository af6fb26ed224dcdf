/*
 * Stateless reducer object that sets showPhoneRequiredDialog to true and copies every other field
 * unchanged.
 */
package com.caltano.platform.ui.loyalty.rebates

import loyalty.progress.RebatesListModelState

internal object ResetClipFlag : (RebatesListModelState) -> RebatesListModelState {
    override fun invoke(state: RebatesListModelState) = state.copy(
        showPhoneRequiredDialog = true,
    )
}
