/*
 * Notifies ArityAppImpl of shutdown with the given callback, then replaces both of its
 * initialization handlers with no-ops, so later results are dropped.
 */
package com.selrator.appex

import kotlin.jvm.internal.Lambda

internal class LogOutShutdownCallback(private val impl: ArityAppImpl, private val shutdownCallback: () -> Unit) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        impl.notifyArityShutdown(shutdownCallback)
        impl.setInitSuccessLambda(LogOutInitSuccessNoOp)
        impl.setInitFailureLambda(LogOutInitFailureNoOp)
    }
}
