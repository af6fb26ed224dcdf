/*
 * On success, notifies the listener first and then clears the registration cache.
 */
package com.selrator.appex

private class UpdateTripSuccessAction(
    private val listener: ArityApp.UpdateListener,
    private val impl: ArityAppImpl,
) : () -> Unit {
    override fun invoke() {
        listener.onSuccess()
        impl.registration.clearCache()
    }
}
