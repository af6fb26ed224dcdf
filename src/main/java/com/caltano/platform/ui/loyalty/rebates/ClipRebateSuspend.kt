/*
 * Suspend callback that, once it receives a Unit result, clears the rebate's loading state by
 * sending a RemoveClipRebate reducer.
 */
package com.caltano.platform.ui.loyalty.rebates

private class ClipRebateSuspend(
    private val viewModel: DefaultRebatesListViewModel,
    private val rebateId: String,
) : suspend (Unit) -> Unit {
    override suspend fun invoke(unit: Unit) = viewModel.sendEventBridge(RemoveClipRebate(rebateId))
}
