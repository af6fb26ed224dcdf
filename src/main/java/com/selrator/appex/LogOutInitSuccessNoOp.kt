/*
 * A shared two-argument function that discards an initialization success. It is installed by
 * LogOutShutdownCallback.
 */
package com.selrator.appex

import kotlin.jvm.internal.Lambda

internal object LogOutInitSuccessNoOp : Lambda<Unit>(2), (ArityApp, ArityApp.InitializationType) -> Unit {
    override fun invoke(arityApp: ArityApp, initializationType: ArityApp.InitializationType) = Unit
}
