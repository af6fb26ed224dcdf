/*
 * Reducer that records the rebate id as failing for lack of authorization and sets the flag that
 * shows the log-in dialog.
 */
package com.caltano.platform.ui.loyalty.rebates

import loyalty.progress.RebatesListModelState

internal class AuthorizationRequiredUpdate(private val rebateId: String) : (RebatesListModelState) -> RebatesListModelState {
    override fun invoke(state: RebatesListModelState) = state.copy(
        claimingErrorsDueToAuth = state.claimingErrorsDueToAuth + rebateId,
        showLogInDialog = true,
    )
}
