package app.application

import android.content.Context
import app.lifecycle.ActivityLifecycleTracker
import app.resources.AndroidResourceProvider
import app.resources.StringProvider
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * What the SDK graph takes from the host application's context: the app's strings (its resources) and the tracker
 * that ties the SDK's permission requests to the host's current screen.
 */
class ApplicationContextModules(private val context: Context) {
    fun createModules(): List<Module> = listOf(
        module {
            single<StringProvider> { AndroidResourceProvider(context) }
            single { ActivityLifecycleTracker(get()) }
        },
    )
}
