package com.caltano.platform.ui.loyalty.rebates

import loyalty.progress.RebatesListModelState

/**
 * Keeps the other fields of ids and swaps in the event's rebatesIds. The event must be
 * DataFetchModeRebateIdsChanged, or the cast throws.
 */
internal class UpdateFetchModeByIds(
    private val ids: RebatesListDataFetchMode.ByIds,
    private val event: RebateScreenEvent,
) : (RebatesListModelState) -> RebatesListModelState {
    override fun invoke(p1: RebatesListModelState): RebatesListModelState {
        return p1.copy(
            dataFetchMode = ids.copy(rebateIds = (event as RebateScreenEvent.DataFetchModeRebateIdsChanged).rebatesIds),
        )
    }
}
