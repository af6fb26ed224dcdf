package com.selrator.appex

import kotlin.jvm.internal.Lambda

/**
 * Stateless success handler installed after logout; ignores both arguments and does nothing.
 */
internal object LogOutInitSuccessNoOp : Lambda<Unit>(2), (ArityApp, ArityApp.InitializationType) -> Unit {
    override fun invoke(p1: ArityApp, p2: ArityApp.InitializationType) = Unit
}
