/*
 * Works the same way as LoginDialogDismissedRef: each call goes to the view model's
 * onLoginDialogDismissed.
 */
package com.caltano.platform.ui.loyalty.rebates

internal class LoginDialogDismissedAltRef(
    private val receiver: DefaultRebatesListViewModel,
) : Function0<Unit> {
  override fun invoke() {
      receiver.onLoginDialogDismissed()
  }
}
