package app.application

import android.content.Context
import app.lifecycle.ActivityLifecycleTracker
import app.resources.AndroidResourceProvider
import app.resources.StringProvider
import com.caltano.platform.util.theme.AndroidThemeTracker
import com.caltano.platform.util.theme.ThemeTracker
import org.koin.core.module.Module
import org.koin.dsl.module
import shoppinglist.database.DatabaseDriverFactory

/**
 * What the SDK graph takes from the host application's context: the app's strings (its resources), the theme it is
 * shown in (the analytics' screen mode), the tracker that ties the SDK's permission requests to the host's screen and
 * the SQLite driver factory the SDK's databases open in the app's storage.
 */
class ApplicationContextModules(private val context: Context) {
    fun createModules(): List<Module> = listOf(
        module {
            single<StringProvider> { AndroidResourceProvider(context) }
            single<ThemeTracker> { AndroidThemeTracker(context) }
            single { ActivityLifecycleTracker(get()) }
            single { DatabaseDriverFactory(context) }
        },
    )
}
