/*
 * Reducer that only removes the rebate id from claimingLoadingRebateIds and leaves both error
 * collections as they are.
 */
package com.caltano.platform.ui.loyalty.rebates

import loyalty.progress.RebatesListModelState

internal class RemoveClipRebate(private val rebateId: String) : (RebatesListModelState) -> RebatesListModelState {
    override fun invoke(state: RebatesListModelState) = state.copy(
        claimingLoadingRebateIds = state.claimingLoadingRebateIds - rebateId,
    )
}
