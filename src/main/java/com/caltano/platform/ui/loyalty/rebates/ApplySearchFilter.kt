/*
 * Reducer for the start of a claim. It removes the rebate id from both claiming error collections
 * and adds it to the loading collection, so the rebate shows only as in progress.
 */
package com.caltano.platform.ui.loyalty.rebates

import loyalty.progress.RebatesListModelState

internal class ApplySearchFilter(private val rebateId: String) : (RebatesListModelState) -> RebatesListModelState {
    override fun invoke(state: RebatesListModelState) = state.copy(
        claimingErrorRebateIds = state.claimingErrorRebateIds - rebateId,
        claimingErrorsDueToAuth = state.claimingErrorsDueToAuth - rebateId,
        claimingLoadingRebateIds = state.claimingLoadingRebateIds + rebateId,
    )
}
