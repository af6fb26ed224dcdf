/*
 * A no-argument callback that passes each call to the view model's onEmptyListAction.
 */
package com.caltano.platform.ui.loyalty.rebates

internal class OnEmptyListActionRef(
    private val receiver: DefaultRebatesListViewModel,
) : Function0<Unit> {
  override fun invoke() {
      receiver.onEmptyListAction()
  }
}
