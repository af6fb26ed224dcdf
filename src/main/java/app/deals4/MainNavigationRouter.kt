/*
 * Routes the main deals flow by requesting home, deal and product screens and by handing selected
 * event types to child routers obtained from injected providers. The init block pairs five event
 * classes with those providers before any event arrives. When age verification reports Verified,
 * onResultDelivered emits a RestrictedDealsStart, and that class is paired with the restricted
 * deals router. handleEvent and onUnhandledEvent either request a screen or emit a different event
 * through addState.
 */
package app.deals4

import ageverification.VerificationNavigationResult
import analytics.events.ScreenNavigationTracker
import app.ads.events.AdEvent
import app.deals3.DealsAction
import app.events.ExternalEvent
import app.nav.context.BaseNavigationRouter
import app.nav.context.ContextManager
import app.nav.context.NavigationNode
import app.nav.context.NavigationResult
import app.uistate.CashbackState
import challenge.start.ChallengeStartAction
import com.caltano.platform.framework.ui.navigation.NavigationType
import deal.detail.DealDetailIntent
import deeplink.DeeplinkNavigationRouter
import di.Provider
import kotlinx.coroutines.CoroutineDispatcher
import search.effect.SearchEffect
import storelocator.StoreLocatorNavigation

public class MainNavigationRouter(
    coroutineDispatcher: CoroutineDispatcher,
    navigationContextSwitcher: ContextManager,
    ageVerificationNavigationRouterProvider: Provider<NavigationNode>,
    restrictedDealsNavigationRouterProvider: Provider<NavigationNode>,
    challengesNavigationRouterProvider: Provider<NavigationNode>,
    storeLocatorNavigationRouterProvider: Provider<NavigationNode>,
    deeplinkNavigationRouter: DeeplinkNavigationRouter,
    cashbackNavigationRouterProvider: Provider<NavigationNode>,
    screenNavigationTracker: ScreenNavigationTracker,
) : BaseNavigationRouter<MainNavigationResult>(
    coroutineDispatcher = coroutineDispatcher,
    navigationContextSwitcher = navigationContextSwitcher,
    deeplinkNavigationRouter = deeplinkNavigationRouter,
    screenNavigationTracker = screenNavigationTracker,
    dismissedNavigationResult = MainNavigationResult.Empty,
) {
    /**
     * Each call pairs an event class with the provider of the router meant to take events of that
     * class.
     */
    init {
        navigateTo(DealsAction.OnRestrictedDealsClicked::class, ageVerificationNavigationRouterProvider)
        navigateTo(ChallengeStartAction::class, challengesNavigationRouterProvider)
        // RestrictedDealsStart is registered here and also produced in onResultDelivered, which
        // links verification success to the restricted deals router.
        navigateTo(RestrictedDealsStart::class, restrictedDealsNavigationRouterProvider)
        navigateTo(StoreLocatorNavigation.Show::class, storeLocatorNavigationRouterProvider)
        navigateTo(CashbackState.StartCashbackBalance::class, cashbackNavigationRouterProvider)
    }

    /**
     * Every result other than VerificationNavigationResult.Verified is ignored. verifiedResult
     * becomes the RestrictedDealsStart argument.
     */
    override fun onResultDelivered(result: NavigationResult) {
        if (result is VerificationNavigationResult.Verified) {
            addState(RestrictedDealsStart(result.verifiedResult))
        }
    }

    override fun onUnhandledEvent(externalEvent: ExternalEvent) {
        when (externalEvent) {
            is DealsAction.OnDealSelected -> {
                // The deal id and UPC list are copied into DealDetailsHome, which is requested as
                // a full screen.
                navigateTo(
                    screen = HomeScreen.DealDetailsHome(
                        dealId = externalEvent.dealId,
                        upcs = externalEvent.upcs,
                    ),
                    navigationType = NavigationType.FULL_SCREEN,
                )
            }
            is DealsAction.DidSelectAd -> {
                // An ad selection opens no screen; its three fields are copied one for one into
                // AdEvent.DidSelectAd, which is passed to addState.
                addState(
                    AdEvent.DidSelectAd(
                        adActionName = externalEvent.adActionName,
                        adActionTarget = externalEvent.adActionTarget,
                        adActionType = externalEvent.adActionType,
                    ),
                )
            }
            is DealDetailIntent.ProductSelected -> {
                navigateTo(
                    screen = HomeScreen.ProductDetailsHome(externalEvent.productId),
                    navigationType = NavigationType.FULL_SCREEN,
                )
            }
            is DealsAction.DidSelectChallenges -> {
                // The challenge and store locator selections open no screen here. Instead they
                // emit events of the ChallengeStartAction and StoreLocatorNavigation.Show types
                // that init pairs with child router providers.
                addState(ChallengeStartAction.StartList)
            }
            is DealsAction.DidPressGotoStoreLocator -> {
                addState(StoreLocatorNavigation.Show)
            }
            else -> {
            }
        }
    }

    /**
     * Only SearchEffect.Dismiss and DealsAction.OnDealSelected are acted on, the same two events
     * ExternalEventNavigationModule claims. Dismiss returns to DealsHome, and all other events are
     * ignored.
     */
    override fun handleEvent(externalEvent: ExternalEvent) {
        when (externalEvent) {
            is SearchEffect.Dismiss -> {
                navigateTo(
                    screen = HomeScreen.DealsHome,
                    navigationType = NavigationType.FULL_SCREEN,
                )
            }

            is DealsAction.OnDealSelected -> {
                // Delegating to onUnhandledEvent means both entry points open the same
                // DealDetailsHome screen.
                onUnhandledEvent(externalEvent)
            }
            else -> {
            }
        }
    }
}
