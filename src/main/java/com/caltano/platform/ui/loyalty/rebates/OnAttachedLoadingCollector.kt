/*
 * Collector that ignores each emitted ZalteVo, null included, and asks the view model for a fetch
 * with force=false.
 */
package com.caltano.platform.ui.loyalty.rebates

import app.shopper.account.ZalteVo

private class OnAttachedLoadingCollector(private val viewModel: DefaultRebatesListViewModel) : suspend (ZalteVo?) -> Unit {
    override suspend fun invoke(zalteVo: ZalteVo?) = viewModel.fetchDataBridge(force = false)
}
