/*
 * Reports shutdown completion to the given callback first, then to the implementation's provider.
 */
package com.selrator.appex

private class ShutdownCallbackAction(
    private val shutdownCallback: ArityApp.ShutdownCallback,
    private val impl: ArityAppImpl,
) : () -> Unit {
    override fun invoke() {
        shutdownCallback.onArityShutdownCompleted()
        impl.provider.onArityShutdownCompleted()
    }
}
