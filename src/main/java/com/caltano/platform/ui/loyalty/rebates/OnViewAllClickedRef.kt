/*
 * A no-argument callback that passes each call to the view model's onViewAllClicked.
 */
package com.caltano.platform.ui.loyalty.rebates

internal class OnViewAllClickedRef(
    private val receiver: DefaultRebatesListViewModel,
) : Function0<Unit> {
  override fun invoke() {
      receiver.onViewAllClicked()
  }
}
