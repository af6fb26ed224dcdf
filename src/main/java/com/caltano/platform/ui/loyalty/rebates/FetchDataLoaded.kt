/*
 * After a successful fetch, closes screen-load tracking as Loaded and then stores the fetched
 * rebates in the list state.
 */
package com.caltano.platform.ui.loyalty.rebates

import com.caltano.platform.framework.mvi.LoadResult
import app.rebates.model.Rebate

private suspend fun fetchDataLoaded(viewModel: DefaultRebatesListViewModel, source: String, loaded: List<Rebate>) {
    viewModel.finishScreenLoadTrackingDefaults(loadResult = LoadResult.Loaded, source = source)
    viewModel.sendEvent { it.copy(loadedRebates = loaded) }
}
