/*
 * Marks the rebates list load as failed by putting a new CommonState holding LoadState.Failed and
 * the given failure into a copied state.
 */
package com.caltano.platform.ui.loyalty.rebates

import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.LoadState
import failure.Failure
import loyalty.progress.RebatesListModelState

internal class FetchDataFailedUpdate(
    private val failure: Failure,
) : (RebatesListModelState) -> RebatesListModelState {
    override fun invoke(state: RebatesListModelState): RebatesListModelState {
        // The whole CommonState is rebuilt rather than copied, so nothing from the previous one
        // carries over.
        return state.copy(
            commonState =
                CommonState(
                    dataLoadState = LoadState.Failed,
                    error = failure,
                ),
        )
    }
}
