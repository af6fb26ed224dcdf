package app.deeplink

import app.config.Deeplink
import app.events.ExternalEvent
import app.nav.context.NavigationConfig
import app.nav.context.NavigationNode
import kotlin.reflect.KClass

/** Turns configured deep links into events and names the navigation context that opens them. */
interface DeeplinkEventHandler<T : NavigationNode> {
    /** The root router of [navigationConfig]. */
    val navigationRouterProvider: () -> NavigationNode

    val navigationConfig: NavigationConfig

    /** The root router's class. */
    val handledType: KClass<T>

    /** Whether the events opened in this handler's context include [externalEvent]. */
    fun canHandle(externalEvent: ExternalEvent): Boolean

    /** The event a deep link to [uri] opens, or null when this handler has none for its screen. */
    fun toExternalEvent(deeplink: Deeplink, uri: String): ExternalEvent?
}
