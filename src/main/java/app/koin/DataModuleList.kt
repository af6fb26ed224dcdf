/*
 * Supplies an open, overridable list of Koin modules for screen tracking and session context. It
 * provides a single ScreenNavigationTracker and a single SessionContextInteractor. The
 * interactor's background dispatcher, lifecycle monitor and time provider must already be
 * registered elsewhere, or resolution fails.
 */
package app.koin

import analytics.events.DefaultScreenTracker
import analytics.events.DefaultSessionContextInteractor
import analytics.events.ScreenNavigationTracker
import analytics.events.SessionContextInteractor
import app.di9.Qualifiers
import app.util2.AppLifecycleMonitor
import app.util2.SystemTimeProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.module.Module
import org.koin.dsl.module

public open class DataModuleList {

    public open fun createModules(): List<Module> = listOf(
        module(createdAtStart = false) {
            single<ScreenNavigationTracker> { DefaultScreenTracker() }
            // Overrides the module's lazy default, so Koin builds this interactor eagerly when it
            // starts, even before anything injects it.
            single<SessionContextInteractor>(createdAtStart = true) {
                DefaultSessionContextInteractor(
                    backgroundCoroutineDispatcher = get<CoroutineDispatcher>(qualifier = Qualifiers.backgroundDispatcherQualifier),
                    appLifecycleMonitor = get<AppLifecycleMonitor>(),
                    systemTimeProvider = get<SystemTimeProvider>(),
                )
            }
        }
    )
}
