/*
 * Collector that wraps each emitted map of rebate states by id in an ApplyRebatesMap reducer and
 * sends it through the view model's sendEventBridge.
 */
package com.caltano.platform.ui.loyalty.rebates

import com.caltano.platform.domain.loyalty.models.rebates.RebateState

private class OnAttachedRebatesCollector(private val viewModel: DefaultRebatesListViewModel) : suspend (Map<String, RebateState>) -> Unit {
    override suspend fun invoke(rebatesStateById: Map<String, RebateState>) = viewModel.sendEventBridge(
        ApplyRebatesMap(rebatesStateById),
    )
}
