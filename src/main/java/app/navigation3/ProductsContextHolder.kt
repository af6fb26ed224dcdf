package app.navigation3

import app.events.ExternalEvent
import app.nav.context.ContextHolder
import app.nav.context.NavigationConfig
import app.nav.context.NavigationNode
import app.navconfig.DefaultNavigationConfig
import app.startscreen.StartAction

/**
 * The products and search navigation context (written from [DeeplinkEventResolver], which names it, and the start
 * actions [NavigationEventHandler] is opened with): it claims those actions and opens on the category menu.
 */
class ProductsContextHolder(
    private val navigationRouterProvider: () -> NavigationNode,
) : ContextHolder {
    override fun hasState(externalEvent: ExternalEvent): Boolean = externalEvent is StartAction

    override fun getContext(): NavigationConfig = DefaultNavigationConfig

    override fun getSubContexts(): () -> NavigationNode = navigationRouterProvider

    override fun getCurrent(): ExternalEvent = StartAction.StartCategoryMenu
}
