/*
 * Reducer that stores a freshly loaded rebate list and sets the load state to Loaded. Because it
 * builds a new CommonState, no other CommonState values are carried over from the previous state.
 */
package com.caltano.platform.ui.loyalty.rebates

import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.LoadState
import loyalty.progress.RebatesListModelState
import app.rebates.model.Rebate

internal class LoadedRebatesUpdate(private val rebates: List<Rebate>) : (RebatesListModelState) -> RebatesListModelState {
    override fun invoke(state: RebatesListModelState) = state.copy(
        rebates = rebates,
        commonState = CommonState(dataLoadState = LoadState.Loaded),
    )
}
