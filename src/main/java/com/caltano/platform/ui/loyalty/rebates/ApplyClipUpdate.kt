/*
 * Reducer that replaces only swiftlyAdPlacementViewState with the value carried by the given
 * AdsViewState and copies every other field unchanged.
 */
package com.caltano.platform.ui.loyalty.rebates

import ads3.AdsViewState
import loyalty.progress.RebatesListModelState

private class ApplyClipUpdate(private val adsViewState: AdsViewState) : (RebatesListModelState) -> RebatesListModelState {
    override fun invoke(state: RebatesListModelState) = state.copy(swiftlyAdPlacementViewState = adsViewState.swiftlyAdPlacementViewState)
}
