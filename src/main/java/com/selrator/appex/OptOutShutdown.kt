/*
 * Shuts down the config provider, clears all session data, notifies shutdown, then passes
 * AritySDK.removeInstance a callback that turns this impl's initialization handlers into no-ops.
 */
package com.selrator.appex

import kotlin.jvm.internal.Lambda

internal class OptOutShutdown(private val impl: ArityAppImpl, private val shutdownCallback: () -> Unit) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // configProvider may be null, and the safe call then skips its shutdown.
        impl.configProvider?.shutdown()
        impl.sessionStore.clearAllData()
        impl.notifyArityShutdown(shutdownCallback)
        AritySDK.removeInstance(OptOutSetInitCallbacks(impl))
    }
}
