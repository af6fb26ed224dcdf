/*
 * Adapts the view model's onRebateClicked into a (String) -> Unit callback that takes a rebate id.
 */
package com.caltano.platform.ui.loyalty.rebates

private class RebateClickFunction(private val receiver: DefaultRebatesListViewModel) : (String) -> Unit {
    override fun invoke(rebateId: String) = receiver.onRebateClicked(rebateId)
}
