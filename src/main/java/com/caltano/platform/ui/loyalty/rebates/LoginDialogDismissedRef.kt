/*
 * A no-argument callback that passes each call to the view model's onLoginDialogDismissed.
 */
package com.caltano.platform.ui.loyalty.rebates

internal class LoginDialogDismissedRef(
    private val receiver: DefaultRebatesListViewModel,
) : Function0<Unit> {
  override fun invoke() {
      receiver.onLoginDialogDismissed()
  }
}
