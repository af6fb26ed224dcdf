/*
 * Turns parsed deeplinks into start actions for coupon categories and rebate details, and accepts
 * only those two action types as events it can handle. toExternalEvent chooses the action from the
 * deeplink's screen, reading either a query parameter or the first path segment from the URI, and
 * returns null for any other screen.
 */
package app.deeplink2

import app.config.Deeplink
import app.deeplink.DeeplinkEventHandler
import app.deeplink.DeeplinkUriParser
import app.events.ExternalEvent
import app.nav.context.NavigationConfig
import app.nav.context.NavigationNode
import app.nav.defaults.DefaultNavigationConfig
import app.start.actions.StartAction
import com.caltano.platform.framework.config.DeeplinkScreen
import kotlin.reflect.KClass

class DeeplinkHandler(
    override val navigationRouterProvider: () -> NavigationNode,
) : DeeplinkEventHandler<LoyaltyNavigationRouter> {
    override val navigationConfig: NavigationConfig = DefaultNavigationConfig

    override fun canHandle(externalEvent: ExternalEvent): Boolean =
        externalEvent is StartAction.StartCouponCategory ||
            externalEvent is StartAction.StartRebateDetails

    override val handledType: KClass<LoyaltyNavigationRouter> = LoyaltyNavigationRouter::class

    override fun toExternalEvent(deeplink: Deeplink, uri: String): ExternalEvent? {
        return when (deeplink.screen) {
            DeeplinkScreen.COUPON_CATEGORY -> {
                val category = DeeplinkUriParser.getParameter(deeplink, uri, "categoryId")
                StartAction.StartCouponCategory(category)
            }

            DeeplinkScreen.OFFER_ALL -> {
                // OFFER_ALL reuses the category action with no category id.
                StartAction.StartCouponCategory(null)
            }

            DeeplinkScreen.CASHBACK_DETAIL_PAGE -> {
                // Only the first slash-separated segment of the parsed path is kept, so a path of
                // 12/extra gives the id 12.
                val couponDetailId = DeeplinkUriParser.parsePath(deeplink, uri).split("/").first()
                StartAction.StartRebateDetails(couponDetailId)
            }

            else -> null
        }
    }
}
