package app.deeplink2

import ads.AdsNavigationEvent.DidSelectAd
import analytics.events.ScreenNavigationTracker
import auth.navigation.AuthNavigationStartEvent
import cashback.CashbackNavigationEvent.StartCashbackEmail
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
import dispatch.Dispatcher
import app.events.ExternalEvent
import app.deeplink2.DismissResult.Dismissed
import loyalty.LoyaltyDestination.CashBackDetails
import loyalty.LoyaltyDestination.ClippedCoupons
import loyalty.LoyaltyDestination.CouponCategory2
import loyalty.LoyaltyDestination.CouponCategoryMenu
import loyalty.LoyaltyDestination.CouponDetails
import loyalty.LoyaltyDestination.RedeemedCoupons
import app.nav.context.BaseNavigationRouter
import app.nav.context.ContextManager
import app.nav.context.NavigationNode
import app.nav.context.NavigationResult
import products.ProductsNavigationEvent.StartProductDetails
import products.ProductsNavigationEvent.StartProductsSearch
import provider.ValueProvider
import scan.ScanNavigationEvent.StartScan
import start.StartAction
import start.StartAction.StartCategoryMenu
import start.StartAction.StartCouponDetails
import start.StartAction.StartRebateDetails
import storelocator.StoreLocatorNavigationEvent.StartStoreLocator

/**
 * Routes loyalty screen events either to loyalty destinations, always full screen, or to other
 * flows through the providers registered below. Dismissed is the result this router reports when
 * it is dismissed.
 */
class LoyaltyNavigationRouter(
    coroutineDispatcher: Dispatcher,
    navigationContextSwitcher: ContextManager,
    deeplinkNavigationRouter: DeeplinkNavigationRouter,
    storeLocatorNavigationRouterProvider: ValueProvider<NavigationNode>,
    searchNavigationRouterProvider: ValueProvider<NavigationNode>,
    adsNavigationRouterProvider: ValueProvider<NavigationNode>,
    productsNavigationRouterProvider: ValueProvider<NavigationNode>,
    cashbackNavigationRouterProvider: ValueProvider<NavigationNode>,
    screenNavigationTracker: ScreenNavigationTracker,
) : BaseNavigationRouter<DismissResult>(
    coroutineDispatcher,
    navigationContextSwitcher,
    deeplinkNavigationRouter,
    screenNavigationTracker,
    Dismissed,
) {

    /**
     * These five event classes are exactly the ones passed to sendEvent in this router, so a new
     * sendEvent type needs a matching registration here.
     */
    init {
        registerProvider(StartStoreLocator::class, storeLocatorNavigationRouterProvider)
        registerProvider(StartProductsSearch::class, searchNavigationRouterProvider)
        registerProvider(DidSelectAd::class, adsNavigationRouterProvider)
        registerProvider(StartProductDetails::class, productsNavigationRouterProvider)
        registerProvider(StartCashbackEmail::class, cashbackNavigationRouterProvider)
    }

    // Handles start actions; returns false when the event is not one.
    private fun handleAdEvent(externalEvent: ExternalEvent): Boolean {
        // A non-StartAction event returns false before any navigation. Every StartAction branch
        // navigates, so the method then reports true.
        when (val action = externalEvent as? StartAction ?: return false) {
            StartCategoryMenu -> navigateTo(CouponCategoryMenu, NavigationType.FULL_SCREEN)
            is StartCouponDetails -> {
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

    override fun onUnhandledEvent(externalEvent: ExternalEvent) {
        // Start actions are checked first, so they never reach the when below, even if they match
        // none of its branches.
        if (handleAdEvent(externalEvent)) return

        when (externalEvent) {
            is CouponsCategoryMenuAnalyticsEvent.DidGoToStoreLocator -> {
                sendEvent(StartStoreLocator)
            }
            is CouponsCategoryMenuAnalyticsEvent.Default -> {
                // The Default menu event opens the clipped list, not the category menu.
                navigateTo(ClippedCoupons, NavigationType.FULL_SCREEN)
            }

            is CouponsCategoryMenuAnalyticsEvent.DidSelectAd -> {
                val adActionType = externalEvent.adActionType
                val adActionName = externalEvent.adActionName
                val adActionTarget = externalEvent.adActionTarget

                // DidSelectAd takes name, target, type in that order, which differs from the order
                // the fields are read above.
                sendEvent(DidSelectAd(adActionName, adActionTarget, adActionType))
            }

            is CouponsCategoryMenuAnalyticsEvent.DidClickSearch -> {
                sendEvent(StartProductsSearch())
            }

            is CouponsListExternalEvent.DidClickViewAll -> {
                // Any fetch mode other than ByState yields a null state and lands in the UNCLAIMED
                // branch. For example, ByState(CLAIMED) opens ClippedCoupons, while a non-ByState
                // mode opens CouponCategory2(null).
                val nextScreen = when ((externalEvent.dataFetchParam as? CouponsListDataFetchMode.ByState)?.state) {
                    CouponsListState.CLAIMED -> {
                        ClippedCoupons
                    }
                    CouponsListState.REDEEMED -> {
                        RedeemedCoupons
                    }
                    CouponsListState.UNCLAIMED, null -> {
                        // The cast is repeated because the when subject only captured the state.
                        // With a non-ByState mode the category id is null.
                        CouponCategory2((externalEvent.dataFetchParam as? CouponsListDataFetchMode.ByState)?.categoryId)
                    }
                }

                navigateTo(nextScreen, NavigationType.FULL_SCREEN)
            }

            is RebatesListExternalEvent.DidClickViewAll -> {
                // Rebate lists map to the same coupon destinations: CLAIMED opens ClippedCoupons
                // and REDEEMED opens RedeemedCoupons.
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
                // View All for coupons and for rebates in the combined view share one mapping. A
                // change here needs the same change in the rebates branch below.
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
                // Scan is opened with navigateTo rather than sendEvent, so it needs no registered
                // provider.
                navigateTo(StartScan(ScanPurpose.ProductSearch), NavigationType.FULL_SCREEN)
            }

            CouponDetailsExternalEvent.DidClickSignUp,
            CouponDetailsExternalEvent.DidClickSignIn,
            -> {
                // Coupon-details sign-up and sign-in both start the same default auth flow, with
                // no distinction between them.
                openAuthFlow(AuthNavigationStartEvent())
            }

            CouponsListExternalEvent.DidClickSignUp,
            CouponsListExternalEvent.DidClickSignIn,
            RebatesListExternalEvent.DidClickSignUp,
            RebatesListExternalEvent.DidClickSignIn,
            CouponsViewAction.DidClickSignUp,
            CouponsViewAction.DidClickSignIn,
            -> {
                openAuthFlow(AuthNavigationStartEvent())
            }

            CouponDetailsExternalEvent.DidPressCashBackButton -> {
                sendEvent(StartCashbackEmail)
            }
            is CouponDetailsExternalEvent.DidPressStoreSelector -> {
                sendEvent(StartStoreLocator)
            }
            is CouponsCategoryMenuAnalyticsEvent.DidClickCouponCategory -> {
                navigateTo(CouponCategory2(externalEvent.categoryId), NavigationType.FULL_SCREEN)
            }
            is CouponsListExternalEvent.DidClickCoupon -> {
                // storeLocatorEnabled is always true for list clicks, whereas StartCouponDetails
                // carries its own value. With Kotlin's toMap, a repeated key keeps its last value.
                navigateTo(CouponDetails(externalEvent.couponId, externalEvent.screenAttributes.list.toMap(), true), NavigationType.FULL_SCREEN)
            }

            is CouponsViewAction.DidClickCoupon -> {
                navigateTo(CouponDetails(externalEvent.couponId, externalEvent.screenAttributes.list.toMap(), true), NavigationType.FULL_SCREEN)
            }
            is RebatesListExternalEvent.DidClickRebate -> {
                // Rebate screen attributes may be absent, and in that case CashBackDetails
                // receives null instead of an empty map.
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
                // Every empty-state button opens the category screen with no category, the same
                // screen UNCLAIMED reaches without a ByState mode.
                navigateTo(CouponCategory2(null), NavigationType.FULL_SCREEN)
            }
            is CouponDetailsExternalEvent.DidClickProduct -> {
                sendEvent(StartProductDetails(externalEvent.productId))
            }
        }
    }

    /**
     * Only start actions are handled on this path, and the Boolean result is dropped. Any other
     * event does nothing here.
     */
    override fun handleEvent(externalEvent: ExternalEvent) {
        handleAdEvent(externalEvent)
    }

    /**
     * Results from child flows are ignored and leave this router's state unchanged.
     */
    override fun onResultDelivered(result: NavigationResult) {

    }
}
