/*
 * Wraps a provider so that calling this object signals shutdown completion to it.
 */
package com.selrator.appex

import com.selrator.appex.provider.ArityProvider

internal class LogOutProviderShutdown(
    private val provider: ArityProvider
) : () -> Unit {
    override fun invoke() {
        provider.onArityShutdownCompleted()
    }
}
