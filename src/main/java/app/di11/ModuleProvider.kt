/*
 * Supplies the Koin modules. The one module shown registers AppInstallIdSettings, built from the
 * analytics dispatcher and Settings.
 */
package app.di11

import app.di9.Qualifiers
import app.install.AppInstallIdSettings
import app.settings.Settings
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Provides Koin dependency injection modules.
 */
open class ModuleProvider {

    /**
     * Open so a subclass can override it to return a different list of modules.
     */
    open fun getModules(): List<Module> = listOf(

        module {
            // single yields one shared instance per Koin application, built on first request.
            single<AppInstallIdSettings> {
                AppInstallIdSettings(
                    get<CoroutineDispatcher>(
                        qualifier = Qualifiers.analyticsDispatcherQualifier
                    ),
                    get<Settings>()
                )
            }
        }
    )
}
