/*
 * Routes events in the restricted deals flow to deals screens, building on BaseNavigationRouter
 * with IdleIntent.INSTANCE as the result used on dismissal. handleEvent reacts to
 * RestrictedDealsStart by requesting the deals list. onUnhandledEvent either requests deal details
 * for a selected deal or converts an ad selection into an AdEvent passed to addState. Any
 * delivered result is ignored, so results returned to this router never change its state.
 */
package app.deals4

import analytics.events.ScreenNavigationTracker
import app.ads.events.AdEvent
import app.events.ExternalEvent
import app.nav.context.BaseNavigationRouter
import app.nav.context.ContextManager
import app.nav.context.IdleIntent
import com.caltano.platform.framework.ui.navigation.NavigationType
import deals.restricted.DealsHomeRestrictedEvent
import deeplink.DeeplinkNavigationRouter
import kotlinx.coroutines.CoroutineDispatcher

public class DealsNavigationRouter(
    coroutineDispatcher: CoroutineDispatcher,
    navigationContextSwitcher: ContextManager,
    deeplinkNavigationRouter: DeeplinkNavigationRouter,
    screenNavigationTracker: ScreenNavigationTracker,
) : BaseNavigationRouter<IdleIntent>(
    coroutineDispatcher = coroutineDispatcher,
    navigationContextSwitcher = navigationContextSwitcher,
    deeplinkNavigationRouter = deeplinkNavigationRouter,
    screenNavigationTracker = screenNavigationTracker,
    dismissedNavigationResult = IdleIntent.INSTANCE,
) {
    override fun onResultDelivered(result: app.nav.context.NavigationResult) {
        // do nothing
    }
    override fun onUnhandledEvent(externalEvent: ExternalEvent) {
        when (externalEvent) {
            is DealsHomeRestrictedEvent.OnDealSelected -> {
                // The deal id and UPC list are copied from the event into DealDetails, which is
                // requested as a full screen.
                navigateTo(
                    screen = DealsScreen.DealDetails(externalEvent.dealId, externalEvent.upcs),
                    navigationType = NavigationType.FULL_SCREEN,
                )
            }
            is DealsHomeRestrictedEvent.DidSelectAd -> {
                // An ad selection opens no screen; its three fields are copied one for one into
                // AdEvent.DidSelectAd, which is handed to addState.
                addState(AdEvent.DidSelectAd(
                    adActionName = externalEvent.adActionName,
                    adActionTarget = externalEvent.adActionTarget,
                    adActionType = externalEvent.adActionType,
                ))
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Every event other than RestrictedDealsStart is ignored here; deal and ad events are handled
     * only in onUnhandledEvent.
     */
    override fun handleEvent(externalEvent: ExternalEvent) {
        when (externalEvent) {
            is RestrictedDealsStart -> {
                // shouldShowEAIVSuccess is carried unchanged from the start event into the
                // DealsList screen.
                navigateTo(
                    screen = DealsScreen.DealsList(externalEvent.shouldShowEAIVSuccess),
                    navigationType = NavigationType.FULL_SCREEN,
                )
            }

            else -> {
                // do nothing
            }
        }
    }
}
