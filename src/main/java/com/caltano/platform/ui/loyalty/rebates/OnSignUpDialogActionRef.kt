/*
 * A no-argument callback that passes each call to the view model's onSignUpDialogActionClicked.
 */
package com.caltano.platform.ui.loyalty.rebates

internal class OnSignUpDialogActionRef(
    private val receiver: DefaultRebatesListViewModel,
) : Function0<Unit> {
  override fun invoke() {
      receiver.onSignUpDialogActionClicked()
  }
}
