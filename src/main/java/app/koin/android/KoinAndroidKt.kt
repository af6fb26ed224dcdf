/*
 * Loads a module that registers the given Android Context as a Koin singleton, then returns the
 * receiver for chaining.
 */
package app.koin.android

import android.app.Application
import android.content.Context
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.dsl.binds
import org.koin.dsl.module

public fun KoinApplication.declareAndroidContext(androidContext: Context): KoinApplication {
    if (koin.logger.isAt(Level.INFO)) {
        koin.logger.info("[init] declare Android Context")
    }

    when (androidContext) {
        is Application -> koin.loadModules(listOf(module {
            // Binding to both Context and Application lets either type resolve this one instance.
            single<Application> { androidContext } binds arrayOf(Context::class, Application::class)
        }))
        else -> koin.loadModules(listOf(module {
            single { androidContext }
        }))
    }

    return this
}
