/*
 * Copies the category id from a category-change event into the state's categoryId.
 */
package com.caltano.platform.ui.loyalty.rebates

import loyalty.progress.RebatesListModelState

internal class ShowDataStateUpdate(
    private val event: RebateScreenEvent,
) : (RebatesListModelState) -> RebatesListModelState {
    override fun invoke(state: RebatesListModelState): RebatesListModelState {
        // The event must be SelectedCategoryChanged, because any other RebateScreenEvent fails
        // this cast with ClassCastException.
        return state.copy(
            categoryId = (event as RebateScreenEvent.SelectedCategoryChanged).categoryId,
        )
    }
}
