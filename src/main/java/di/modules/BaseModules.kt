/*
 * Supplies the Koin module list that subclasses build on. It holds one module with lazily created
 * singletons for the analytics Initializer and the error-handling FlowCollector. modules is a
 * getter, so each read builds new Module objects, and subclasses extend it by adding to
 * super.modules.
 */
package di.modules

import analytics.events.Logger
import analytics.events.ScreenNavigationTracker
import app.analytics2.DefaultAnalyticsCoordinator
import app.analytics2.Initializer
import app.config.ConfigProvider
import app.di9.Qualifiers
import app.ui.config.StringProvider
import app.util2.AppLifecycleMonitor
import connectivity.ConnectivityMonitor
import flow.DefaultErrorHandler
import flow.FlowCollector
import flow.GraphqlErrorMapper
import org.koin.core.module.Module
import org.koin.dsl.module
import kotlinx.coroutines.CoroutineDispatcher
import com.caltano.platform.util.theme.ThemeTracker

open class BaseModules {

    open val modules: List<Module>
        get() = listOf(
            module(createdAtStart = false) {
                // Every constructor argument is resolved from the container the first time this
                // singleton is requested. The dispatcher must be registered under the background
                // dispatcher qualifier, or resolution fails at that point.
                single<Initializer> {
                    DefaultAnalyticsCoordinator(
                        get<CoroutineDispatcher>(Qualifiers.backgroundDispatcherQualifier),
                        get<ConfigProvider>(),
                        get<Logger>(),
                        get<AppLifecycleMonitor>(),
                        get<ScreenNavigationTracker>(),
                        get<ThemeTracker>(),
                        get<StringProvider>(),
                    )
                }

                // The type of the first argument is inferred from the DefaultErrorHandler
                // constructor. The GraphqlErrorMapper is created here for each handler instead of
                // being fetched from the container.
                single<FlowCollector> {
                    DefaultErrorHandler(
                        get(),
                        GraphqlErrorMapper(),
                        get<ConnectivityMonitor>(),
                    )
                }
            }
        )
}
