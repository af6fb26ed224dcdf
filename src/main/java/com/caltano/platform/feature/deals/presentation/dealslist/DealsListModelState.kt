/*
 * Holds the deals list state as an immutable value that changes only through copies, with a nested
 * fetch strategy choosing all deals, deals near a coordinate, or one store's deals.
 */
package com.caltano.platform.feature.deals.presentation.dealslist

import com.caltano.platform.framework.mvi.CommonState
import deals.Deal
import app.events.ModelState

data class DealsListModelState(
    override val commonState: CommonState = CommonState(),
    val isFetching: Boolean = false,
    val items: List<Deal>? = null,
    val fetchStrategy: FetchStrategy,
    val showHeadline: Boolean = false,
    val maxDealsToShow: Int?
) : ModelState<DealsListModelState> {

    /**
     * Replaces only the common state and keeps every other field.
     */
    override fun withCommonState(commonState: CommonState): DealsListModelState {
        return copy(commonState = commonState)
    }

    sealed class FetchStrategy {
        data object All : FetchStrategy()
        class FetchNearby(
            val latitude: Double,
            val longitude: Double
        ) : FetchStrategy()

        class FetchStore(val storeId: String) : FetchStrategy()
    }
}
