/*
 * A single shared one-argument function that ignores an initialization failure.
 * LogOutShutdownCallback installs it after shutdown is notified.
 */
package com.selrator.appex

import com.selrator.appex.core.api.registration.ArityInitializationFailure
import kotlin.jvm.internal.Lambda

internal object LogOutInitFailureNoOp : Lambda<Unit>(1), (ArityInitializationFailure) -> Unit {
    override fun invoke(failure: ArityInitializationFailure) = Unit
}
