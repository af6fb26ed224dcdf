/*
 * A single shared handler that ignores an initialization failure. OptOutSetInitCallbacks installs
 * it as the failure handler on ArityAppImpl.
 */
package com.selrator.appex

import com.selrator.appex.core.api.registration.ArityInitializationFailure
import kotlin.jvm.internal.Lambda

internal object OptOutInitFailureNoOp : Lambda<Unit>(1), (ArityInitializationFailure) -> Unit {
    override fun invoke(failure: ArityInitializationFailure) = Unit
}
