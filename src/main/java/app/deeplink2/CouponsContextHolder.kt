package app.deeplink2

import app.events.ExternalEvent
import app.nav.context.ContextHolder
import app.nav.context.NavigationConfig
import app.nav.context.NavigationNode
import app.nav.defaults.DefaultNavigationConfig
import app.start.actions.StartAction

/**
 * The coupons navigation context (written from [DeeplinkHandler], which names it, and the start actions
 * [LoyaltyNavigationRouter] opens): it claims the coupon category and rebate links and opens on the coupon menu.
 */
class CouponsContextHolder(
    private val navigationRouterProvider: () -> NavigationNode,
) : ContextHolder {
    override fun hasState(externalEvent: ExternalEvent): Boolean =
        externalEvent is StartAction.StartCouponCategory || externalEvent is StartAction.StartRebateDetails

    override fun getContext(): NavigationConfig = DefaultNavigationConfig

    override fun getSubContexts(): () -> NavigationNode = navigationRouterProvider

    override fun getCurrent(): ExternalEvent = StartAction.StartCategoryMenu
}
