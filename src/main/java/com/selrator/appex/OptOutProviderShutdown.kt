/*
 * Wraps a provider so that calling this object tells it shutdown has completed.
 */
package com.selrator.appex

import com.selrator.appex.provider.ArityProvider

internal class OptOutProviderShutdown(
    private val provider: ArityProvider
) : () -> Unit {
    override fun invoke() {
        provider.onArityShutdownCompleted()
    }
}
