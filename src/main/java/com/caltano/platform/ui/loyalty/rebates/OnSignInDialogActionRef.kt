/*
 * A no-argument callback that passes each call to the view model's onSignInDialogActionClicked.
 */
package com.caltano.platform.ui.loyalty.rebates

internal class OnSignInDialogActionRef(
    private val receiver: DefaultRebatesListViewModel,
) : Function0<Unit> {
  override fun invoke() {
      receiver.onSignInDialogActionClicked()
  }
}
