/*
 * Replaces the fetch mode with a copy of the given ByIds mode that carries the rebate ids from the
 * event, and keeps its other fields.
 */
package com.caltano.platform.ui.loyalty.rebates

import loyalty.progress.RebatesListModelState

internal class UpdateFetchModeByIds(
    private val ids: RebatesListDataFetchMode.ByIds,
    private val event: RebateScreenEvent,
) : (RebatesListModelState) -> RebatesListModelState {
    override fun invoke(state: RebatesListModelState): RebatesListModelState {
        // The event must be DataFetchModeRebateIdsChanged, because any other type throws
        // ClassCastException here.
        return state.copy(
            dataFetchMode = ids.copy(rebateIds = (event as RebateScreenEvent.DataFetchModeRebateIdsChanged).rebatesIds),
        )
    }
}
