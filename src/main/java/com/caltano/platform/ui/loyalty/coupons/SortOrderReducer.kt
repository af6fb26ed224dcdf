/*
 * Sets the category id from a selected-category-changed event. The event is cast, so any other
 * event type throws.
 */
package com.caltano.platform.ui.loyalty.coupons

import app.rennorix.CouponsListModelState

class SortOrderReducer(private val event: CouponsEvent) : (CouponsListModelState) -> CouponsListModelState {
    override fun invoke(it: CouponsListModelState): CouponsListModelState {
        return it.copy(
            categoryId = (event as CouponsEvent.OnSelectedCategoryChangedEvent).categoryId,
        )
    }
}
