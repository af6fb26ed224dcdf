package app.nav.context

import app.events.ExternalEvent

/**
 * Navigation event representing a context switch.
 */
data class NavigationContextSwitchEvent(
    private val navigationContext: NavigationConfig,
    private val externalEvent: ExternalEvent?,
    private val finishOtherContexts: Boolean = false,
)
