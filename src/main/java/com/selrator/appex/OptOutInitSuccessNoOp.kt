package com.selrator.appex

import kotlin.jvm.internal.Lambda

/**
 * Success handler set by OptOutSetInitCallbacks; discards both arguments and does nothing.
 */
internal object OptOutInitSuccessNoOp : Lambda<Unit>(2), (ArityApp, ArityApp.InitializationType) -> Unit {
    override fun invoke(p1: ArityApp, p2: ArityApp.InitializationType) = Unit
}
