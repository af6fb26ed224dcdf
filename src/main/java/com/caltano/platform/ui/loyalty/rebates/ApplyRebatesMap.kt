/*
 * Reducer that sets rebatesStateById to the given map.
 */
package com.caltano.platform.ui.loyalty.rebates

import com.caltano.platform.domain.loyalty.models.rebates.RebateState
import loyalty.progress.RebatesListModelState

internal class ApplyRebatesMap(
    private val rebatesStateById: Map<String, RebateState>,
) : (RebatesListModelState) -> RebatesListModelState {
    /**
     * The new map replaces the old one rather than merging with it, so any rebate id missing from
     * the new map loses its state.
     */
    override fun invoke(state: RebatesListModelState) = state.copy(
        rebatesStateById = rebatesStateById,
    )
}
