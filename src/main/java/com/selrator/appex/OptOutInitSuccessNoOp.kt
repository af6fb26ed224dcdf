/*
 * A shared two-argument handler that discards an initialization success. It is installed by
 * OptOutSetInitCallbacks.
 */
package com.selrator.appex

import kotlin.jvm.internal.Lambda

internal object OptOutInitSuccessNoOp : Lambda<Unit>(2), (ArityApp, ArityApp.InitializationType) -> Unit {
    override fun invoke(arityApp: ArityApp, initializationType: ArityApp.InitializationType) = Unit
}
