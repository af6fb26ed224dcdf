/*
 * Builds the Koin module that wires navigation. It registers the configuration, a deeplink router
 * that reads a qualified set of deeplink handlers, and a context switcher built over a manager of
 * a qualified set of context holders. Singles are created once and shared. Factories give a new
 * instance on each resolution. Each getSet call has to use the same qualifier as its declareSet
 * call, or the consumer reads a different set.
 */
package app.navigation2

import app.di.declareSet
import app.di.getSet
import app.di9.Qualifiers
import app.deeplink.DeeplinkEventHandler
import app.nav.context.ContextHolder
import app.nav.context.ContextManager
import deeplink.DeeplinkNavigationRouter
import app.navigation.DeeplinkNavigationRouterImpl
import app.navigation.DefaultNavigationContextSwitcher
import app.navigation.NavigationContextHandlerManager
import app.navigation.NavigationFlow
import com.caltano.platform.framework.ui.navigation.NavigationConfiguration
import org.koin.core.module.Module
import org.koin.dsl.module

open class NavigationModule(private val configuration: NavigationConfiguration) {
    /**
     * Open so that a subclass can replace or extend the returned module list.
     */
    open fun createModules(): List<Module> {
        return listOf(
            module {
                // Lets the plain get() for navigationConfiguration in the context switcher resolve
                // to this same instance.
                single {
                    configuration
                }
                // Factory binding: the single router gets its own NavigationFlow, made once when
                // the router is first built.
                factory { NavigationFlow() }
                declareSet<DeeplinkEventHandler<*>>(Qualifiers.deeplinkHandlerQualifier)
                // Built lazily on first lookup. Its logger, context manager and config provider
                // come from whatever bindings are loaded at that moment.
                single<DeeplinkNavigationRouter> {
                    DeeplinkNavigationRouterImpl(
                        configProvider = get(),
                        navigationFlow = get(),
                        contextManager = get(),
                        deeplinkHandlers = getSet(Qualifiers.deeplinkHandlerQualifier),
                        logger = get()
                    )
                }
                declareSet<ContextHolder>(Qualifiers.navigationContextHandlersQualifier)
                // Factory binding, so each resolution wraps the current handler set in a new
                // manager.
                factory {
                    NavigationContextHandlerManager(
                        handlers = getSet(Qualifiers.navigationContextHandlersQualifier)
                    )
                }
                single<ContextManager> {
                    // The two dispatchers share a type, so only their qualifiers tell them apart.
                    // Swapping the qualifiers would move UI and background work onto the wrong
                    // dispatcher.
                    DefaultNavigationContextSwitcher(
                        uiCoroutineDispatcher = get(Qualifiers.uiDispatcherQualifier),
                        backgroundCoroutineDispatcher = get(Qualifiers.backgroundDispatcherQualifier),
                        navigationContextHandlerManager = get(),
                        screenNavigationTracker = get(),
                        appLifecycleMonitor = get(),
                        forceUpdateInteractor = get(),
                        navigationConfiguration = get(),
                        authorizedFlowStartEvent = get(Qualifiers.analyticsDispatcherQualifier)
                    )
                }
            }
        )
    }
}
