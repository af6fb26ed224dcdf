/*
 * Tells the provider captured at construction that shutdown has completed, on each invocation.
 */
package com.selrator.appex

import com.selrator.appex.provider.ArityProvider

private class ShutdownProviderAction(
    private val provider: ArityProvider,
) : () -> Unit {
    override fun invoke() {
        provider.onArityShutdownCompleted()
    }
}
