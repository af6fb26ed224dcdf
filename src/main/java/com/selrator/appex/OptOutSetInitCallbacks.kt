/*
 * When invoked, replaces both initialization handlers of the given ArityAppImpl with the opt-out
 * no-ops, so later success or failure results are ignored.
 */
package com.selrator.appex

import kotlin.jvm.internal.Lambda

internal class OptOutSetInitCallbacks(private val impl: ArityAppImpl) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        impl.setInitSuccessLambda(OptOutInitSuccessNoOp)
        impl.setInitFailureLambda(OptOutInitFailureNoOp)
    }
}
