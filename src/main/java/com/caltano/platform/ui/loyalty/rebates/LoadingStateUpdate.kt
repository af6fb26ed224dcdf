/*
 * Reducer that puts the list into a Loading state. The loading flag chooses both the isRefreshing
 * value and whether the current rebates are kept.
 */
package com.caltano.platform.ui.loyalty.rebates

import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.LoadState
import loyalty.progress.RebatesListModelState

internal class LoadingStateUpdate(private val loading: Boolean) : (RebatesListModelState) -> RebatesListModelState {
    override fun invoke(state: RebatesListModelState) = state.copy(
        rebates = state.rebates.takeIf { loading },
        commonState = if (loading) {
            CommonState(dataLoadState = LoadState.Loading(isRefreshing = true))
        } else {
            CommonState(dataLoadState = LoadState.Loading(isRefreshing = false))
        },
    )
}
