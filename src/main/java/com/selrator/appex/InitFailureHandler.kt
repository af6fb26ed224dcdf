/*
 * Singleton callback for initialization failures; it receives the failure and drops it, neither
 * logging nor rethrowing it.
 */
package com.selrator.appex

import com.selrator.appex.core.api.registration.ArityInitializationFailure

internal object InitFailureHandler : (ArityInitializationFailure) -> Unit {
    override fun invoke(failure: ArityInitializationFailure) {
        // No-op by default
    }
}
