package deeplink

import app.events.ExternalEvent

/** Opens deep links and events in the navigation context whose handler claims them. */
interface DeeplinkNavigationRouter {
    /** Opens a deep link; false when no configured link or handler matches [uri]. */
    fun navigate(uri: String): Boolean

    /** Opens [event] in the context of the handler that claims it; false when none does. */
    fun navigate(event: ExternalEvent): Boolean
}
