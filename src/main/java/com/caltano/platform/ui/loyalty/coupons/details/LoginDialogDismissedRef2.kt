/*
 * Wraps the view model's login-dialog-dismissed handler as a no-argument () -> Unit callback.
 */
package com.caltano.platform.ui.loyalty.coupons.details

private class LoginDialogDismissedRef2(
    private val receiver: DefaultCouponDetailsViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.onLoginDialogDismissed()
    }
}
