/*
 * Routes navigation events from catalog, search, ad, coupon and sign-up screens to screen
 * destinations, other routers or the auth flow. Construction pairs the store locator, ad and
 * coupon list event types with their router providers before any event method can run. handleEvent
 * covers the StartAction events the router is opened with, and onUnhandledEvent covers events
 * raised from screens. Both send category events through navigateByTemplate, which picks the
 * merchandised screen or the default item-list screen. Screen destinations open full screen
 * through navigateTo, while ad, coupon and store locator events are passed on with addState.
 */
package app.navigation3

import analytics.events.ScreenNavigationTracker
import app.ads.events.AdEvent
import app.categories.CategoryListAction
import app.categorymenu.CategoryMenuAction
import app.start.actions.StartAction as CouponsStartAction
import app.deeplink2.registerCouponListRoutes
import app.deeplink2.routeCouponListEvent
import app.events.ExternalEvent
import app.merchandise.CategoryEvent
import app.nav.context.BaseNavigationRouter
import app.nav.context.ContextManager
import app.nav.context.IdleIntent
import app.nav.context.NavigationNode
import app.nav.context.NavigationResult
import deeplink.DeeplinkNavigationRouter
import app.searchscreen.ScreenEvent
import app.startscreen.StartAction
import storelocator.StoreLocatorNavigation.Show as StoreLocatorNavigationRoutes
import auth.navigation.AuthNavigationStartEvent
import com.caltano.platform.feature.core.taxonomy.model.TaxonomyRenderingTemplate
import com.caltano.platform.framework.ui.navigation.NavigationType
import com.caltano.platform.ui.loyalty.coupons.CouponsListExternalEvent
import kotlinx.coroutines.CoroutineDispatcher
import productdetails.ProductDetailsScreenAction
import search.AnalyticsEvent

/**
 * All dependencies except the three router providers go straight to BaseNavigationRouter, with
 * IdleIntent.INSTANCE given as dismissedNavigationResult. The providers are passed on uninvoked,
 * so no NavigationNode is built here.
 */
class NavigationEventHandler(
    coroutineDispatcher: CoroutineDispatcher,
    navigationContextSwitcher: ContextManager,
    deeplinkNavigationRouter: DeeplinkNavigationRouter,
    storeLocatorNavigationRouterProvider: () -> NavigationNode,
    adsNavigationRouterProvider: () -> NavigationNode,
    screenNavigationTracker: ScreenNavigationTracker,
    couponNavigationRouterProvider: () -> NavigationNode
) : BaseNavigationRouter<IdleIntent>(
    coroutineDispatcher = coroutineDispatcher,
    navigationContextSwitcher = navigationContextSwitcher,
    deeplinkNavigationRouter = deeplinkNavigationRouter,
    screenNavigationTracker = screenNavigationTracker,
    dismissedNavigationResult = IdleIntent.INSTANCE
) {

    /**
     * Pairs event classes with router providers; addState below is called with
     * StoreLocatorNavigationRoutes and AdEvent.DidSelectAd instances, the same types registered
     * here by class.
     */
    init {
        // Store locator
        navigateTo(StoreLocatorNavigationRoutes::class, storeLocatorNavigationRouterProvider)

        // Ads
        navigateTo(AdEvent.DidSelectAd::class, adsNavigationRouterProvider)

        // Coupons list
        registerCouponListRoutes(couponNavigationRouterProvider)
    }


    /**
     * Results returned to this router are ignored, so no destination here reacts to what a
     * finished flow produced.
     */
    override fun onResultDelivered(result: NavigationResult) {
        // no-op
    }

    /**
     * Routes external events to product, category and search screens, ads, coupons,
     * sign-up and the store locator.
     */
    override fun onUnhandledEvent(externalEvent: ExternalEvent) {
        // Branch order matters: the CouponsListExternalEvent sign-in and sign-up objects are
        // listed before the general CouponsListExternalEvent branch, so they start the auth flow
        // instead of reaching routeCouponListEvent. The three product-tap events from list,
        // category and search screens always set storeLocatorEnabled to true, while
        // StartProductDetails carries its own flag and screen attributes. Each auth branch passes
        // a new AuthNavigationStartEvent, and events matching no branch fall through to else and
        // are dropped.
        when (externalEvent) {
            is StartAction.StartProductDetails -> navigateTo(
                ScreenDestination.ProductDetails(
                    productId = externalEvent.productId,
                    screenAttributes = externalEvent.screenAttributes,
                    storeLocatorEnabled = externalEvent.storeLocatorEnabled
                ),
                navigationType = NavigationType.FULL_SCREEN
            )
            is StartAction.StartCategoryItemList -> navigateToDefaultScreen(
                externalEvent.categoryId,
                externalEvent.categoryName
            )

            is CategoryMenuAction.DidUserPressCategory -> navigateByTemplate(
                externalEvent.renderingTemplate,
                externalEvent.categoryId,
                externalEvent.categoryName
            )
            is CategoryListAction.SubcategorySelectAction -> navigateByTemplate(
                externalEvent.renderingTemplate,
                externalEvent.categoryId,
                externalEvent.categoryName
            )
            is CategoryListAction.StoreLocatorClickAction -> addState(StoreLocatorNavigationRoutes)
            is CategoryListAction.ProductSelectAction -> navigateTo(
                ScreenDestination.ProductDetails(
                    productId = externalEvent.productId,
                    storeLocatorEnabled = true
                ),
                navigationType = NavigationType.FULL_SCREEN
            )

            is CategoryEvent.DidSelectProduct -> navigateTo(
                ScreenDestination.ProductDetails(
                    productId = externalEvent.productId,
                    storeLocatorEnabled = true
                ),
                navigationType = NavigationType.FULL_SCREEN
            )
            is ScreenEvent.DidClickProduct -> navigateTo(
                ScreenDestination.ProductDetails(
                    productId = externalEvent.productId,
                    storeLocatorEnabled = true
                ),
                navigationType = NavigationType.FULL_SCREEN
            )
            is CategoryEvent.DidPressViewAll -> navigateToDefaultScreen(
                externalEvent.categoryId,
                externalEvent.categoryName
            )
            is CategoryEvent.DidSelectSubcategory -> navigateByTemplate(
                externalEvent.renderingTemplate,
                externalEvent.categoryId,
                externalEvent.categoryName
            )

            is StartAction.StartProductsSearch -> navigateTo(ScreenDestination.ProductSearch(externalEvent.query), navigationType = NavigationType.FULL_SCREEN)

            //
            // Product Search
            //
            CategoryMenuAction.DidUserPressSearch -> navigateTo(ScreenDestination.ProductSearch(), navigationType = NavigationType.FULL_SCREEN)
            // Like the menu search press above, these open ProductSearch with its default argument
            // instead of a query, unlike StartProductsSearch, which passes its own query.
            CategoryListAction.SearchPressAction,
            CategoryEvent.DidPressSearch -> navigateTo(ScreenDestination.ProductSearch(), navigationType = NavigationType.FULL_SCREEN)
            //
            // Ads
            //
            is AnalyticsEvent.DidClickAd -> addState(AdEvent.DidSelectAd(
                adActionName = externalEvent.adActionName,
                adActionTarget = externalEvent.adActionTarget,
                adActionType =  externalEvent.adActionType
            ))
            is CategoryMenuAction.DidSelectAd -> addState(
                AdEvent.DidSelectAd(
                    adActionName =  externalEvent.adActionName,
                    adActionTarget = externalEvent.adActionTarget,
                    adActionType = externalEvent.adActionType
                )
            )
            is ScreenEvent.DidSelectAd -> addState(
                AdEvent.DidSelectAd(
                    adActionName =  externalEvent.adActionName,
                    adActionTarget = externalEvent.adActionTarget,
                    adActionType = externalEvent.adActionType
                )
            )
            is CategoryEvent.DidClickAd -> addState(
                AdEvent.DidSelectAd(
                    adActionName =  externalEvent.adActionName,
                    adActionTarget = externalEvent.adActionTarget,
                    adActionType = externalEvent.adActionType
                )
            )
            is CategoryListAction.AdClickAction -> {
                // Ad clicks from five event types are each rebuilt as AdEvent.DidSelectAd with the
                // same name, target and type, which is the class registered in init with the ads
                // router provider.
                addState(
                    AdEvent.DidSelectAd(
                        adActionName =  externalEvent.adActionName,
                        adActionTarget = externalEvent.adActionTarget,
                        adActionType = externalEvent.adActionType
                    )
                )
            }
            //
            // Coupons and rebates
            //
            is ScreenEvent.DidClickViewAllCoupons -> {
                // View-all coupons opens the coupon category with the event's category id.
                addState(
                    CouponsStartAction.StartCouponCategory(categoryId = externalEvent.categoryId)
                )
            }

            is ScreenEvent.DidClickViewAllRebates -> {
                // Rebates reuse StartCouponCategory, so a rebate category opens through the same
                // start action as a coupon category.
                addState(
                    CouponsStartAction.StartCouponCategory(categoryId = externalEvent.categoryId)
                )
            }

            is ScreenEvent.DidClickCoupon -> {
                // Single coupon and rebate taps open their own detail actions, keyed by the
                // clicked id.
                addState(
                    CouponsStartAction.StartCouponDetails(couponId = externalEvent.couponId)
                )
            }

            is ScreenEvent.DidClickRebate -> {
                addState(
                    CouponsStartAction.StartRebateDetails(rebateId = externalEvent.rebateId)
                )
            }

            // Browsing coupons passes a null categoryId, unlike the view-all events above, which
            // pass the event's id.
            ScreenEvent.DidClickBrowseCoupons -> {
                addState(
                    CouponsStartAction.StartCouponCategory(categoryId = null)
                )
            }

            // Sign in / sign up calls to action lead to the authentication flow
            ScreenEvent.DidClickSignIn,
            ScreenEvent.DidClickSignUp,
            CouponsListExternalEvent.DidClickSignIn,
            CouponsListExternalEvent.DidClickSignUp,
            ProductDetailsScreenAction.DidClickSignUp,
            CategoryListAction.SignUpClickAction -> startAuthFlow(AuthNavigationStartEvent())

            is CouponsListExternalEvent -> externalEvent.routeCouponListEvent(this)
            //
            // Store Locator
            //
            ProductDetailsScreenAction.DidGoToStoreLocator,
            ScreenEvent.DidGoToStoreLocator,
            CategoryMenuAction.DidPressStoreLocator -> addState(StoreLocatorNavigationRoutes)

            else -> Unit
        }
    }

    /**
     * Handles the start actions this router is opened with.
     */
    override fun handleEvent(externalEvent: ExternalEvent) {
        // Unlike onUnhandledEvent, this handles the category menu, merchandised category and top
        // category starts. StartProductDetails, StartProductsSearch and StartCategoryItemList
        // appear in both and map to the same destinations, and anything else is ignored.
        when (externalEvent) {
            // StartCategoryMenu is matched by equality rather than by type.
            StartAction.StartCategoryMenu -> navigateTo(ScreenDestination.ProductCategoryMenu, navigationType = NavigationType.FULL_SCREEN)
            is StartAction.StartMerchandisedCategory -> navigateToMerchandisedScreen(
                externalEvent.categoryId,
                externalEvent.categoryName
            )
            is StartAction.StartProductDetails -> navigateTo(
                ScreenDestination.ProductDetails(
                    productId = externalEvent.productId,
                    screenAttributes = externalEvent.screenAttributes,
                    storeLocatorEnabled = externalEvent.storeLocatorEnabled
                ),
                navigationType = NavigationType.FULL_SCREEN
            )
            is StartAction.StartProductsSearch -> navigateTo(ScreenDestination.ProductSearch(externalEvent.query), navigationType = NavigationType.FULL_SCREEN)
            is StartAction.StartCategoryItemList -> navigateToDefaultScreen(
                externalEvent.categoryId,
                externalEvent.categoryName
            )
            is StartAction.StartTopCategory -> navigateByTemplate(
                template = externalEvent.renderingTemplate,
                categoryId = externalEvent.categoryId,
                categoryName = externalEvent.categoryName
            )
            else -> Unit
        }
    }

    /**
     * Chooses between the two category screens by rendering template: only Merchandised opens
     * MerchandisedCategory, and every other template value falls back to CategoryItemList. For
     * example, DidSelectSubcategory with template Merchandised and id "42" opens
     * MerchandisedCategory with id "42" and the event's name.
     */
    private fun navigateByTemplate(
        template: TaxonomyRenderingTemplate,
        categoryId: String,
        categoryName: String
    ) {
        when (template) {
            TaxonomyRenderingTemplate.Merchandised -> navigateToMerchandisedScreen(categoryId, categoryName)
            else -> navigateToDefaultScreen(categoryId, categoryName)
        }
    }

    /**
     * Opens the plain item list full screen; StartCategoryItemList, DidPressViewAll and
     * non-merchandised templates all end here.
     */
    private fun navigateToDefaultScreen(categoryId: String, categoryName: String) {
        navigateTo(
            ScreenDestination.CategoryItemList(
                categoryId = categoryId,
                categoryName = categoryName
            ),
            navigationType = NavigationType.FULL_SCREEN
        )
    }

    /**
     * Opens the merchandised category full screen; it is reached from StartMerchandisedCategory
     * directly or through a Merchandised template.
     */
    private fun navigateToMerchandisedScreen(categoryId: String, categoryName: String) {
        navigateTo(
            ScreenDestination.MerchandisedCategory(
                categoryId = categoryId,
                categoryName = categoryName
            ),
            navigationType = NavigationType.FULL_SCREEN
        )
    }
}
