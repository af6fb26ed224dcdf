/*
 * Adapts the view model's onClipRebateClicked into a (String) -> Unit callback that takes a rebate
 * id.
 */
package com.caltano.platform.ui.loyalty.rebates

private class ClipRebateClickFunction(private val receiver: DefaultRebatesListViewModel) : (String) -> Unit {
    override fun invoke(rebateId: String) = receiver.onClipRebateClicked(rebateId)
}
