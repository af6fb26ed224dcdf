package com.caltano.platform.ui.loyalty.rebates

import loyalty.progress.RebatesListModelState

/**
 * Starts a clip attempt by clearing this id's earlier errors, auth errors included, and marking it
 * loading.
 */
internal class ApplySearchFilter(private val rebateId: String) : (RebatesListModelState) -> RebatesListModelState {
    override fun invoke(it: RebatesListModelState) = it.copy(
        claimingErrorRebateIds = it.claimingErrorRebateIds - rebateId,
        claimingErrorsDueToAuth = it.claimingErrorsDueToAuth - rebateId,
        claimingLoadingRebateIds = it.claimingLoadingRebateIds + rebateId,
    )
}
