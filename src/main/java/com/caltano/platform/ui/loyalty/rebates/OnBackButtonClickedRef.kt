/*
 * A no-argument callback that passes each call to the view model's onBackButtonClicked.
 */
package com.caltano.platform.ui.loyalty.rebates

internal class OnBackButtonClickedRef(
    private val receiver: DefaultRebatesListViewModel,
) : Function0<Unit> {
  override fun invoke() {
      receiver.onBackButtonClicked()
  }
}
