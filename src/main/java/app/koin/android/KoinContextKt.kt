/*
 * Fetches the Context registered in a Koin scope and turns any lookup failure into
 * MissingAndroidContextException with setup guidance.
 */
package app.koin.android

import android.content.Context
import org.koin.android.error.MissingAndroidContextException
import org.koin.core.scope.Scope

public fun Scope.resolveAndroidContext(): Context =
    try {
        get()
    } catch (e: Exception) {
        throw MissingAndroidContextException("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.")
}
