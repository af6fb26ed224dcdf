/*
 * Defines a navigation context that claims only SearchEffect.Dismiss and
 * DealsAction.OnDealSelected events. It reports DealsSingleton.INSTANCE as its configuration,
 * hands out the injected provider as its sub-contexts, and always reports SearchEffect.Dismiss as
 * its current event.
 */
package app.deals4

import app.deals3.DealsAction
import app.events.ExternalEvent
import app.nav.context.ContextHolder
import app.nav.context.NavigationConfig
import app.nav.context.NavigationNode
import di.Provider
import search.effect.SearchEffect

public class ExternalEventNavigationModule(
    private val navigationRouterProvider: Provider<NavigationNode>,
) : ContextHolder {
    override fun hasState(externalEvent: ExternalEvent): Boolean =
        externalEvent is SearchEffect.Dismiss || externalEvent is DealsAction.OnDealSelected

    override fun getContext(): NavigationConfig = DealsSingleton.INSTANCE
    override fun getSubContexts(): Provider<NavigationNode> = navigationRouterProvider

    override fun getCurrent(): ExternalEvent = SearchEffect.Dismiss
}
