/*
 * Forwards each collected AdsViewState to the view model's sendEventBridge, wrapped in an
 * ApplyClipUpdate reducer.
 */
package com.caltano.platform.ui.loyalty.rebates

import ads3.AdsViewState

private class ActivateCollector(private val viewModel: DefaultRebatesListViewModel) : suspend (AdsViewState) -> Unit {
    override suspend fun invoke(adsViewState: AdsViewState) = viewModel.sendEventBridge(ApplyClipUpdate(adsViewState))
}
