package app.navigation3

import app.config.Deeplink
import app.events.ExternalEvent
import app.nav.context.NavigationConfig
import app.nav.context.NavigationNode
import app.nav.deeplink.DeeplinkHandler
import app.nav.deeplink.DeeplinkUriParser
import app.navconfig.DefaultNavigationConfig
import app.startscreen.StartAction
import com.caltano.platform.framework.config.DeeplinkScreen
import kotlin.reflect.KClass

/**
 * Turns a parsed deeplink into a StartAction for NavigationEventHandler.
 */
class DeeplinkEventResolver(
    override val navigationRouterProvider: () -> NavigationNode
) : DeeplinkHandler<NavigationEventHandler> {
    override val defaultContext: NavigationConfig = DefaultNavigationConfig

    override val viewModelClass: KClass<NavigationEventHandler> = NavigationEventHandler::class

    override fun isDeeplinkEvent(externalEvent: ExternalEvent): Boolean {
        // Every event built by resolveDeeplinkEvent is a StartAction, so this check accepts all of
        // them.
        return externalEvent is StartAction
    }

    /**
     * Builds a deeplink [ExternalEvent] for the given [deeplink] using [uri].
     * Path ids and query params are read via [DeeplinkUriParser].
     */
    override fun resolveDeeplinkEvent(deeplink: Deeplink, uri: String): ExternalEvent? {
        // Screens not listed here resolve to null, and no event is produced.
        return when (deeplink.screen) {
            DeeplinkScreen.PRODUCT_DETAIL -> StartAction.StartProductDetails(
                productId = DeeplinkUriParser.parsePathId(deeplink = deeplink, uri = uri)
            )
            // The category name is not read from the uri and is left empty.
            DeeplinkScreen.PRODUCT_CATEGORY -> StartAction.StartCategory(
                categoryId = DeeplinkUriParser.parsePathId(deeplink = deeplink, uri = uri),
                categoryName = ""
            )
            // The search query comes from the "q" query parameter.
            DeeplinkScreen.SEARCH -> StartAction.StartProductsSearch(
                query = DeeplinkUriParser.parseQueryParam(
                    deeplink = deeplink,
                    uri = uri,
                    paramKey = "q"
                )
            )
            else -> null
        }
    }
}
