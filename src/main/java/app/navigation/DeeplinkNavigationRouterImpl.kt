package app.navigation

import analytics.events.Logger
import app.config.ConfigProvider
import app.deeplink.DeeplinkEventHandler
import app.deeplink.DeeplinkUriParser
import app.events.ExternalEvent
import app.nav.context.ContextManager
import deeplink.DeeplinkNavigationRouter

/**
 * Matches a link against the configured deep links, lets the handlers turn it into an event and opens
 * that event in the context of the handler that claims it: the context comes to the top, its root
 * router is built (opened with the context's first event when new) and started with the event.
 */
class DeeplinkNavigationRouterImpl(
    private val configProvider: ConfigProvider,
    private val navigationFlow: NavigationFlow,
    private val contextManager: ContextManager,
    private val deeplinkHandlers: Set<DeeplinkEventHandler<*>>,
    private val logger: Logger,
) : DeeplinkNavigationRouter {

    override fun navigate(uri: String): Boolean {
        val configuration = configProvider.deeplinkConfig
        val event = configuration.deeplinks.filter { DeeplinkUriParser.matches(it, uri) }
            .firstNotNullOfOrNull { deeplink -> deeplinkHandlers.firstNotNullOfOrNull { it.toExternalEvent(deeplink, uri) } }
        if (configuration.logDeeplinkEvents) logger.log("Deeplink $uri -> $event")
        return event != null && navigate(event)
    }

    override fun navigate(event: ExternalEvent): Boolean {
        val handler = deeplinkHandlers.firstOrNull { it.canHandle(event) } ?: return false
        // only a registered navigation context (a handler of the context switcher) can open it
        val first = contextManager.getState(event) ?: return false.also { logger.log("No navigation context opens $event") }
        val isNew = !contextManager.hasState(event)
        contextManager.switchContext(event, false)
        val router = contextManager.createContext(handler.navigationConfig)
        if (isNew && router.children.isEmpty() && first != event) router.start(first)
        router.start(event)
        navigationFlow.emit(event)
        return true
    }
}
