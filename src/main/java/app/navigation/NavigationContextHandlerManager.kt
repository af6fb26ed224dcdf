package app.navigation

import app.events.ExternalEvent
import app.nav.context.ContextHolder
import app.nav.context.NavigationConfig
import app.nav.context.NavigationNode

/** Finds the navigation context (a tab or flow) of an event among the registered handlers. */
class NavigationContextHandlerManager(
    private val handlers: Set<ContextHolder>,
) {
    fun holderFor(navigationContext: NavigationConfig): ContextHolder? =
        handlers.firstOrNull { it.context == navigationContext }

    /** The context of the first handler that claims [externalEvent]. */
    fun contextFor(externalEvent: ExternalEvent): NavigationConfig? =
        handlers.firstOrNull { it.hasState(externalEvent) }?.context

    /** The event the context of [externalEvent] opens with. */
    fun stateFor(externalEvent: ExternalEvent): ExternalEvent? =
        handlers.firstOrNull { it.hasState(externalEvent) }?.current

    /** Builds the root router of [navigationContext]. */
    fun nodeFactory(navigationContext: NavigationConfig): () -> NavigationNode =
        requireNotNull(holderFor(navigationContext)) { "No navigation handler for $navigationContext" }.subContexts
}
