/*
 * Singleton callback that receives the app and initialization type after a successful
 * initialization.
 */
package com.selrator.appex

internal object InitSuccessHandler : (ArityApp, ArityApp.InitializationType) -> Unit {
    override fun invoke(app: ArityApp, type: ArityApp.InitializationType) {
        // No-op by default
    }
}
