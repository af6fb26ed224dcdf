/*
 * Tells the caller's shutdown callback first, then the provider held by impl, that shutdown has
 * completed.
 */
package com.selrator.appex

internal class LogOutShutdownTask(
    private val callback: ArityApp.ShutdownCallback,
    private val impl: ArityAppImpl
) : () -> Unit {
    override fun invoke() {
        callback.onArityShutdownCompleted()
        impl.provider.onArityShutdownCompleted()
    }
}
