/*
 * Routes loyalty events (coupon and rebate lists, coupon details, the category menu and start
 * actions) to loyalty screens or to other navigation nodes. At construction it pairs five action
 * classes with providers for other navigation nodes, and those same action types are later passed
 * to addState. Each incoming event goes first through handleAdEvent, which maps StartAction values
 * to full-screen loyalty screens. Whatever that method declines falls to the large when in
 * onUnhandledEvent, which picks a screen, an addState call or the auth flow.
 */
package app.deeplink2

import app.ads.events.AdEvent.DidSelectAd
import analytics.events.ScreenNavigationTracker
import auth.navigation.AuthNavigationStartEvent
import app.uistate.CashbackState.StartCashbackEmail
import coupons.categorymenu.CouponsCategoryMenuAnalyticsEvent
import com.caltano.platform.feature.scan.presentation.navigation.ScanPurpose
import com.caltano.platform.framework.ui.navigation.NavigationType
import com.caltano.platform.ui.loyalty.coupons.CouponsAndRebatesListDataFetchMode
import com.caltano.platform.ui.loyalty.coupons.CouponsAndRebatesListScreenExternalEvent
import com.caltano.platform.ui.loyalty.coupons.CouponsAndRebatesListState
import com.caltano.platform.ui.loyalty.coupons.CouponsListDataFetchMode
import com.caltano.platform.ui.loyalty.coupons.CouponsListExternalEvent
import com.caltano.platform.ui.loyalty.coupons.CouponsListState
import com.caltano.platform.ui.loyalty.coupons.CouponsViewAction
import com.caltano.platform.ui.loyalty.coupons.details.CouponDetailsExternalEvent
import com.caltano.platform.ui.loyalty.rebates.RebatesListDataFetchMode
import com.caltano.platform.ui.loyalty.rebates.RebatesListExternalEvent
import com.caltano.platform.ui.loyalty.rebates.RebatesListState
import deeplink.DeeplinkNavigationRouter
import kotlinx.coroutines.CoroutineDispatcher
import app.events.ExternalEvent
import app.deeplink2.DismissResult.Dismissed
import app.deeplink2.LoyaltyScreen.CashBackDetails
import app.deeplink2.LoyaltyScreen.ClippedCoupons
import app.deeplink2.LoyaltyScreen.CouponCategory as CouponCategory2
import app.deeplink2.LoyaltyScreen.Menu as CouponCategoryMenu
import app.deeplink2.LoyaltyScreen.CouponDetails
import app.deeplink2.LoyaltyScreen.RedeemedCoupons
import app.nav.context.BaseNavigationRouter
import app.nav.context.ContextManager
import app.nav.context.NavigationNode
import app.nav.context.NavigationResult
import app.startscreen.StartAction.StartProductDetails
import app.startscreen.StartAction.StartProductsSearch
import scan.ScanNavigationEvent.StartScan
import app.start.actions.StartAction
import app.start.actions.StartAction.StartCategoryMenu
import app.start.actions.StartAction.StartCouponDetails
import app.start.actions.StartAction.StartRebateDetails
import storelocator.StoreLocatorNavigation.Show as StartStoreLocator

class LoyaltyNavigationRouter(
    coroutineDispatcher: CoroutineDispatcher,
    navigationContextSwitcher: ContextManager,
    deeplinkNavigationRouter: DeeplinkNavigationRouter,
    storeLocatorNavigationRouterProvider: () -> NavigationNode,
    searchNavigationRouterProvider: () -> NavigationNode,
    adsNavigationRouterProvider: () -> NavigationNode,
    productsNavigationRouterProvider: () -> NavigationNode,
    cashbackNavigationRouterProvider: () -> NavigationNode,
    screenNavigationTracker: ScreenNavigationTracker,
) : BaseNavigationRouter<DismissResult>(
    coroutineDispatcher,
    navigationContextSwitcher,
    deeplinkNavigationRouter,
    screenNavigationTracker,
    Dismissed,
) {

    /**
     * Each registration pairs an action class with a provider of another node; the providers are
     * passed as functions, not as built nodes. These five action types are the ones the handlers
     * below hand to addState.
     */
    init {
        navigateTo(StartStoreLocator::class, storeLocatorNavigationRouterProvider)
        navigateTo(StartProductsSearch::class, searchNavigationRouterProvider)
        navigateTo(DidSelectAd::class, adsNavigationRouterProvider)
        navigateTo(StartProductDetails::class, productsNavigationRouterProvider)
        navigateTo(StartCashbackEmail::class, cashbackNavigationRouterProvider)
    }

    // Handles start actions; returns false when the event is not one.
    private fun handleAdEvent(externalEvent: ExternalEvent): Boolean {
        // The safe cast with an elvis return exits with false for anything that is not a
        // StartAction. For a StartAction the function reaches return true even if no branch below
        // matches it.
        when (val action = externalEvent as? StartAction ?: return false) {
            // Menu is used here through the CouponCategoryMenu import alias, and every branch of
            // this when opens its screen FULL_SCREEN.
            StartCategoryMenu -> navigateTo(CouponCategoryMenu, NavigationType.FULL_SCREEN)
            is StartCouponDetails -> {
                // Coupon and rebate details forward the action's own storeLocatorEnabled flag,
                // unlike the list clicks further down, which always pass true.
                navigateTo(
                    CouponDetails(
                        action.couponId,
                        action.screenAttributes,
                        action.storeLocatorEnabled,
                    ),
                    NavigationType.FULL_SCREEN,
                )
            }
            is StartRebateDetails -> {
                navigateTo(
                    CashBackDetails(
                        action.rebateId,
                        action.screenAttributes,
                        action.storeLocatorEnabled,
                    ),
                    NavigationType.FULL_SCREEN,
                )
            }
            is StartAction.StartCouponCategory -> {
                // The action's categoryId is passed through unchanged; CouponCategory2 is the
                // import alias for LoyaltyScreen.CouponCategory.
                navigateTo(
                    CouponCategory2(action.categoryId),
                    NavigationType.FULL_SCREEN,
                )
            }
            is StartAction.StartRedeemedCoupons -> navigateTo(
                RedeemedCoupons,
                NavigationType.FULL_SCREEN,
            )
            is StartAction.StartClippedCoupons -> navigateTo(ClippedCoupons, NavigationType.FULL_SCREEN)
        }
        return true
    }

    /**
     * An event that matches no branch in the when below, and is not a StartAction, is dropped
     * without any navigation or error.
     */
    override fun onUnhandledEvent(externalEvent: ExternalEvent) {
        // Start actions are consumed first, so an event that is a StartAction never reaches the
        // when below.
        if (handleAdEvent(externalEvent)) return

        when (externalEvent) {
            is CouponsCategoryMenuAnalyticsEvent.DidGoToStoreLocator -> {
                // Store locator, ads, search, cashback and product details go through addState
                // with the action types registered in init, not through navigateTo with a loyalty
                // screen.
                addState(StartStoreLocator)
            }
            is CouponsCategoryMenuAnalyticsEvent.Default -> {
                // The Default menu event opens the clipped coupons screen.
                navigateTo(ClippedCoupons, NavigationType.FULL_SCREEN)
            }

            is CouponsCategoryMenuAnalyticsEvent.DidSelectAd -> {
                val adActionType = externalEvent.adActionType
                val adActionName = externalEvent.adActionName
                val adActionTarget = externalEvent.adActionTarget

                // The arguments go in name, target, type order, which differs from the order the
                // locals are read in.
                addState(DidSelectAd(adActionName, adActionTarget, adActionType))
            }

            is CouponsCategoryMenuAnalyticsEvent.DidClickSearch -> {
                addState(StartProductsSearch())
            }

            is CouponsListExternalEvent.DidClickViewAll -> {
                // The fetch mode is cast to ByState, and any other mode yields a null state that
                // lands in the UNCLAIMED branch. For example, ByState with REDEEMED opens
                // RedeemedCoupons, ByState with UNCLAIMED and category X opens CouponCategory2(X),
                // and a mode that is not ByState opens CouponCategory2(null).
                val nextScreen = when ((externalEvent.dataFetchParam as? CouponsListDataFetchMode.ByState)?.state) {
                    CouponsListState.CLAIMED -> {
                        ClippedCoupons
                    }
                    CouponsListState.REDEEMED -> {
                        RedeemedCoupons
                    }
                    CouponsListState.UNCLAIMED, null -> {
                        // The cast is repeated because the when subject holds only the state. When
                        // the cast fails, categoryId is null and the category screen opens without
                        // a category.
                        CouponCategory2((externalEvent.dataFetchParam as? CouponsListDataFetchMode.ByState)?.categoryId)
                    }
                }

                navigateTo(nextScreen, NavigationType.FULL_SCREEN)
            }

            is RebatesListExternalEvent.DidClickViewAll -> {
                // Rebate lists use the same mapping to coupon screens: CLAIMED goes to
                // ClippedCoupons and REDEEMED to RedeemedCoupons, with no rebate-specific screen.
                val nextScreen = when ((externalEvent.dataFetchParam as? RebatesListDataFetchMode.ByState)?.state) {
                    RebatesListState.CLAIMED -> {
                        ClippedCoupons
                    }
                    RebatesListState.REDEEMED -> {
                        RedeemedCoupons
                    }
                    RebatesListState.UNCLAIMED, null -> {
                        CouponCategory2((externalEvent.dataFetchParam as? RebatesListDataFetchMode.ByState)?.categoryId)
                    }
                }

                navigateTo(nextScreen, NavigationType.FULL_SCREEN)
            }

            is CouponsViewAction.DidClickViewAllCoupons -> {
                // This is the same state-to-screen mapping as above, read from
                // CouponsAndRebatesListDataFetchMode instead.
                val nextScreen = when ((externalEvent.dataFetchParam as? CouponsAndRebatesListDataFetchMode.ByState)?.state) {
                    CouponsAndRebatesListState.CLAIMED -> {
                        ClippedCoupons
                    }

                    CouponsAndRebatesListState.REDEEMED -> {
                        RedeemedCoupons
                    }

                    CouponsAndRebatesListState.UNCLAIMED, null -> {
                        CouponCategory2((externalEvent.dataFetchParam as? CouponsAndRebatesListDataFetchMode.ByState)?.categoryId)
                    }
                }

                navigateTo(nextScreen, NavigationType.FULL_SCREEN)
            }

            is CouponsViewAction.DidClickViewAllRebates -> {
                // View all rebates from the combined view maps exactly like view all coupons, so
                // both reach the same three screens.
                val nextScreen = when ((externalEvent.dataFetchParam as? CouponsAndRebatesListDataFetchMode.ByState)?.state) {
                    CouponsAndRebatesListState.CLAIMED -> {
                        ClippedCoupons
                    }
                    CouponsAndRebatesListState.REDEEMED -> {
                        RedeemedCoupons
                    }
                    CouponsAndRebatesListState.UNCLAIMED, null -> {
                        CouponCategory2((externalEvent.dataFetchParam as? CouponsAndRebatesListDataFetchMode.ByState)?.categoryId)
                    }
                }
                navigateTo(nextScreen, NavigationType.FULL_SCREEN)
            }

            is CouponDetailsExternalEvent.DidPressCategoryButton -> {
                navigateTo(CouponCategory2(externalEvent.categoryId), NavigationType.FULL_SCREEN)
            }

            is CouponDetailsExternalEvent.DidPressScanButton -> {
                // The scan screen opens full screen with the ProductSearch purpose.
                navigateTo(StartScan(ScanPurpose.ProductSearch), NavigationType.FULL_SCREEN)
            }

            // Both groups of sign-up and sign-in events start the auth flow with a new
            // AuthNavigationStartEvent, and sign up is not told apart from sign in.
            CouponDetailsExternalEvent.DidClickSignUp,
            CouponDetailsExternalEvent.DidClickSignIn,
            -> {
                startAuthFlow(AuthNavigationStartEvent())
            }

            CouponsListExternalEvent.DidClickSignUp,
            CouponsListExternalEvent.DidClickSignIn,
            RebatesListExternalEvent.DidClickSignUp,
            RebatesListExternalEvent.DidClickSignIn,
            CouponsViewAction.DidClickSignUp,
            CouponsViewAction.DidClickSignIn,
            -> {
                startAuthFlow(AuthNavigationStartEvent())
            }

            CouponDetailsExternalEvent.DidPressCashBackButton -> {
                addState(StartCashbackEmail)
            }
            is CouponDetailsExternalEvent.DidPressStoreSelector -> {
                addState(StartStoreLocator)
            }
            is CouponsCategoryMenuAnalyticsEvent.DidClickCouponCategory -> {
                navigateTo(CouponCategory2(externalEvent.categoryId), NavigationType.FULL_SCREEN)
            }
            is CouponsListExternalEvent.DidClickCoupon -> {
                // List clicks always pass true for storeLocatorEnabled. The attributes list is
                // turned into a map with toMap before it reaches CouponDetails.
                navigateTo(CouponDetails(externalEvent.couponId, externalEvent.screenAttributes.list.toMap(), true), NavigationType.FULL_SCREEN)
            }

            is CouponsViewAction.DidClickCoupon -> {
                navigateTo(CouponDetails(externalEvent.couponId, externalEvent.screenAttributes.list.toMap(), true), NavigationType.FULL_SCREEN)
            }
            is RebatesListExternalEvent.DidClickRebate -> {
                // Rebate clicks read screenAttributes with safe calls, so a null attribute set
                // gives CashBackDetails a null map, whereas coupon clicks read it without a null
                // check.
                navigateTo(CashBackDetails(externalEvent.rebateId, externalEvent.screenAttributes?.list?.toMap(), true), NavigationType.FULL_SCREEN)
            }
            is CouponsViewAction.DidClickRebate -> {
                navigateTo(CashBackDetails(externalEvent.rebateId, externalEvent.screenAttributes?.list?.toMap(), true), NavigationType.FULL_SCREEN)
            }
            is CouponsListExternalEvent.DidClickEmptyStateButton,
            is RebatesListExternalEvent.DidClickEmptyStateButton,
            is CouponsAndRebatesListScreenExternalEvent.DidClickEmptyStateButton,
            is CouponsViewAction.DidClickEmptyStateButton,
            -> {
                // Every empty-state button opens the category screen with a null category, the
                // same screen that a view-all with no ByState mode reaches.
                navigateTo(CouponCategory2(null), NavigationType.FULL_SCREEN)
            }
            is CouponDetailsExternalEvent.DidClickProduct -> {
                // Product taps go to addState as StartProductDetails carrying only the product id.
                addState(StartProductDetails(externalEvent.productId))
            }
        }
    }

    override fun handleEvent(externalEvent: ExternalEvent) {
        // Only start actions are routed here. The Boolean from handleAdEvent is dropped, so any
        // other event does nothing in this method.
        handleAdEvent(externalEvent)
    }

    override fun onResultDelivered(result: NavigationResult) {

    }
}
