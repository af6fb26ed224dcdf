/*
 * Reducer for a failed claim. It adds the rebate id to claimingErrorRebateIds and removes it from
 * claimingLoadingRebateIds, which ends the rebate's in-progress state.
 */
package com.caltano.platform.ui.loyalty.rebates

import loyalty.progress.RebatesListModelState

internal class ClipRebateUpdate(private val rebateId: String) : (RebatesListModelState) -> RebatesListModelState {
    override fun invoke(state: RebatesListModelState) = state.copy(
        claimingErrorRebateIds = state.claimingErrorRebateIds + rebateId,
        claimingLoadingRebateIds = state.claimingLoadingRebateIds - rebateId,
    )
}
