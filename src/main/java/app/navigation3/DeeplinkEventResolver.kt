/*
 * Turns deeplinks into StartAction events and names NavigationEventHandler as the router type that
 * handles them. toExternalEvent picks the event by the deeplink's screen, reading the last path
 * segment or the "q" query parameter through DeeplinkUriParser; canHandle accepts only StartAction
 * events.
 */
package app.navigation3

import app.config.Deeplink
import app.events.ExternalEvent
import app.nav.context.NavigationConfig
import app.nav.context.NavigationNode
import app.deeplink.DeeplinkEventHandler as DeeplinkHandler
import app.deeplink.DeeplinkUriParser
import app.navconfig.DefaultNavigationConfig
import app.startscreen.StartAction
import com.caltano.platform.framework.config.DeeplinkScreen
import kotlin.reflect.KClass

class DeeplinkEventResolver(
    override val navigationRouterProvider: () -> NavigationNode
) : DeeplinkHandler<NavigationEventHandler> {
    override val navigationConfig: NavigationConfig = DefaultNavigationConfig

    override val handledType: KClass<NavigationEventHandler> = NavigationEventHandler::class

    /**
     * Any event that is not a StartAction is refused.
     */
    override fun canHandle(externalEvent: ExternalEvent): Boolean {
        return externalEvent is StartAction
    }

    /**
     * Builds a deeplink [ExternalEvent] for the given [deeplink] using [uri].
     * Path ids and query params are read via [DeeplinkUriParser].
     */
    override fun toExternalEvent(deeplink: Deeplink, uri: String): ExternalEvent? {
        // Screens other than these three give null.
        return when (deeplink.screen) {
            // Takes the final segment of the parsed path, so "a/b/123" gives "123"; a path with no
            // '/' is returned whole.
            DeeplinkScreen.PRODUCT_DETAIL -> StartAction.StartProductDetails(
                productId = DeeplinkUriParser.parsePath(deeplink = deeplink, uri = uri).substringAfterLast('/')
            )
            // Only the id is read from the link, so the category name is left empty.
            DeeplinkScreen.PRODUCT_CATEGORY -> StartAction.StartCategoryItemList(
                categoryId = DeeplinkUriParser.parsePath(deeplink = deeplink, uri = uri).substringAfterLast('/'),
                categoryName = ""
            )
            // A missing "q" parameter becomes an empty query rather than null.
            DeeplinkScreen.SEARCH -> StartAction.StartProductsSearch(
                query = DeeplinkUriParser.getParameter(
                    deeplink = deeplink,
                    uri = uri,
                    name = "q"
                ).orEmpty()
            )
            else -> null
        }
    }
}
