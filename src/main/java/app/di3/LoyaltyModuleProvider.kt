package app.di3

import app.challenges.ui.ChallengeListScreenViewModel
import app.challenges.ui.ChallengeListViewModel
import app.challenges.viewstate.ChallengeDetailsScreenViewState
import app.challenges.viewstate.ChallengeDetailsViewState
import app.rennorix.CouponListUseCase
import app.rennorix.OfferUseCase
import app.rennorix.ProductUseCase
import app.coupons.category.CouponsBannerUseCase
import app.coupons.category.CouponsPagingSource
import app.coupons.feed.CouponsFeedViewModel
import app.deeplink.LoyaltyDeeplinkHandler
import app.deeplink2.DeeplinkHandler
import app.di9.challengesNavigationRouterQualifier
import app.di9.couponsNavigationRouterQualifier
import app.di9.loyaltyQualifier
import app.di9.navigationContextHandlersQualifier
import app.di9.rewardsNavigationRouterQualifier
import app.di9.walletNavigationRouterQualifier
import app.nav.context.NavigationNode
import app.navhandlers.ObserverRegistration
import app.phonekey.CouponsMapper
import app.rebates.state.RebatesState
import app.rebates.vertical.RebatesVerticalWidgetViewModel
import app.rebates.widget.RebatesWidgetViewModel
import app.receipts.BraleVoDataSource
import app.rewards.store.RewardsStoreImpl
import app.rewarddetails.CouponsRecommendations
import app.wallet.about.CouponsStore
import coupondetails.CartDataSource
import coupons.categorymenu.CartViewModel
import loyalty.progress.ProgressTracker
import org.koin.core.module.Module
import org.koin.dsl.module
import rewards.list.ShoppingListViewModel
import wallet.CouponsNavigator
import wallet.CouponsViewModelFactoryImpl

/**
 * Supplies the loyalty, coupons, rebates and challenges definitions as one Koin module. It is open
 * so a subclass can append further modules after these.
 */
open class LoyaltyModuleProvider {

    /**
     * The expression body runs on every call, so each call builds new Module objects. Loading the
     * result of two calls into one container would register every definition twice.
     */
    open fun modules(): List<Module> = listOf(
        module {
            // The qualifier is resolved once, before the definition is registered
            val deeplinkQualifier = loyaltyQualifier
            // Eager singleton: it is built when Koin starts, so its whole dependency chain must
            // resolve at startup. A missing definition fails the start instead of the first use.
            single(createdAtStart = true) {
                LoyaltyDeeplinkHandler(tabRouterOfHome = get(deeplinkQualifier))
            }

            // This is the same loyaltyQualifier as above. Which definition each handler gets is
            // decided by the constructor parameter's type together with that qualifier.
            val routerQualifier = loyaltyQualifier
            single(createdAtStart = true) {
                DeeplinkHandler(get(routerQualifier))
            }

            // RewardsStoreImpl takes dispatcherIo from loyaltyQualifier rather than
            // coroutineDispatcherIoQualifier. Switching qualifiers changes which dispatcher
            // definition it receives.
            val storeQualifier = loyaltyQualifier
            // Also eager, so every repository, service and mapper listed below must resolve at
            // container start.
            single(createdAtStart = true) {
                RewardsStoreImpl(
                    rewardsService = get(),
                    rewardsRepository = get(),
                    rebatesDateParser = get(),
                    dispatcherIo = get(storeQualifier),
                    analyticsTracker = get(analyticsTrackerQualifier),
                    dispatcherMain = get(coroutineDispatcherMainQualifier),
                    couponsStockInfoRepository = get(),
                    rebatesLocalRepository = get(),
                    authenticationRepository = get(),
                    offersRepository = get(),
                    offerCat = get(),
                    cdpApi = get(),
                    cdnMjApi = get(),
                    clock = get(),
                    couponsMapper = get(),
                    rebatesDateFormatter = get(),
                    rebatesMapper = get(),
                    rebatesService = get(),
                    saveId = get()
                )
            }

            // Factory: each lookup builds a new view model. showInstantCouponList is fixed here
            // rather than resolved from the graph, so changing it means editing this definition.
            factory {
                ShoppingListViewModel(
                    provider = get(),
                    imageLoaderStateInteractor = get(),
                    saveId = get(),
                    cameraPermissionInteractor = get(),
                    cameraPermissionDataSource = get(),
                    mainDispatcher = get(coroutineDispatcherMainQualifier),
                    showInstantCouponList = true
                )
            }

            // workDispatcher uses the main-dispatcher qualifier and fetcherDispatcher the IO one.
            // Swapping them moves work onto the other dispatcher.
            factory {
                CouponsFeedViewModel(
                    couponListUseCase = get(),
                    bannerUseCase = get(),
                    compositeUseCase = get(),
                    workDispatcher = get(coroutineDispatcherMainQualifier),
                    fetcherDispatcher = get(coroutineDispatcherIoQualifier),
                    premiumFeatureFlags = get(),
                    designSystemParser = get(),
                    saveId = get()
                )
            }

            factory {
                CouponsNavigator(
                    context = get(),
                    navContext = get()
                )
            }

            // The point-event, main-event and uncaught-exception dispatchers, plus dispatcher, all
            // resolve under coroutineDispatcherIoQualifier, so they share whatever single
            // definition that qualifier supplies.
            factory {
                CouponsViewModelFactoryImpl(
                    store = get(),
                    events = get(),
                    urlHandler = get(),
                    interactor = get(),
                    deeplinkRouter = get(),
                    router = get(),
                    dispatcher = get(coroutineDispatcherIoQualifier),
                    accountManageBankCards = get(),
                    clock = get(),
                    authenticationInteractor = get(),
                    authenticationRepository = get(),
                    refreshIdTokenUseCase = get(),
                    showInstantCoupon = true,
                    rebatesRepository = get(),
                    rebatesCache = get(),
                    clipStateStore = get(),
                    lifecycleInteractor = get(),
                    couponActivationUseCase = get(),
                    useNewFeedUi = get(),
                    dispatcherForPointEvent = get(coroutineDispatcherIoQualifier),
                    dispatcherForMainEvent = get(coroutineDispatcherIoQualifier),
                    dispatcherForUncaughtExceptionHandler = get(coroutineDispatcherIoQualifier),
                    paymentMethodsRouter = get(),
                )
            }

            factory {
                CouponsStore(
                    clock = get(),
                    service = get(),
                    cataloguePagingSource = get(),
                    actionForwarder = get(),
                    clipStateStore = get(),
                    nonRewardDispatcher = get(coroutineDispatcherIoQualifier),
                    offersRepository = get(),
                    offerCat = get(),
                    tracker = get(analyticsTrackerQualifier),
                    rebatesLocalRepository = get(),
                    couponsStockInfoRepository = get(),
                    authenticationRepository = get(),
                    cdnMjService = get(),
                    cdpService = get(),
                    rebatesDateParser = get(),
                    rebatesDateFormatter = get(),
                    couponListUseCase = get(),
                    selectedLocation = get(),
                    showInstantCoupon = true
                )
            }

            // storeFactory is built by calling defaultStoreFactory() on every lookup, not taken
            // from the graph. intent is a reference to the RedirectToPayment constructor, so the
            // recommendations object builds that intent itself.
            factory {
                CouponsRecommendations(
                    storeFactory = defaultStoreFactory(),
                    displayAdapter = get(),
                    eventAdapter = get(),
                    actionForwarder = get(),
                    cdnMjService = get(),
                    cdpService = get(),
                    dispatcherMain = get(coroutineDispatcherMainQualifier),
                    dispatcherIo = get(coroutineDispatcherIoQualifier),
                    clock = get(),
                    apolloEnvironment = get(),
                    cdpRepository = get(),
                    payInCodeRepository = get(),
                    mainInteractor = get(),
                    recommendationsNavigation = get(),
                    intent = WalletContainerProtocol.Intent::RedirectToPayment,
                    tracker = get(analyticsTrackerQualifier),
                    cacheRepository = get(),
                    mainNavHost = get(),
                    showLastFourPaymentMethods = true,
                    selectedLocation = get()
                )
            }

            factory {
                CouponListUseCase(
                    couponsZoneId = get()
                )
            }

            factory {
                OfferUseCase(
                    homeItems = get(),
                    favourites = get(),
                    couponsHomeItemFactory = get()
                )
            }

            factory {
                ProductUseCase(
                    rebates = get(),
                    sections = get()
                )
            }

            factory {
                CartDataSource(
                    shoppingCartStore = get(),
                    notEnoughItemsErrorFormatter = get()
                )
            }

            factory {
                CouponsPagingSource(
                    selectedLocation = get(),
                    clock = get(),
                    mainDispatcher = get(coroutineDispatcherMainQualifier),
                    ioDispatcher = get(coroutineDispatcherIoQualifier),
                    useCaseProvider = get(),
                    showInstantCoupon = true
                )
            }

            factory {
                CouponsBannerUseCase(
                    rebatesRepository = get(),
                    rebatesRepositoryNoCache = get(),
                    clock = get(),
                    saveId = get(),
                    deeplinkMapper = get()
                )
            }

            factory {
                CartViewModel(getShoppingCartCouponDetails = get())
            }

            factory {
                ChallengeListViewModel()
            }

            factory {
                ChallengeListScreenViewModel(
                    userInteractor = get(),
                    rebateRepository = get(),
                    dispatcherIO = get(coroutineDispatcherIoQualifier)
                )
            }

            // rebateUUID is resolved by type with no parameters passed, so the value comes from
            // whatever definition supplies that type. ChallengeDetailsScreenViewState below
            // resolves it the same way.
            factory {
                ChallengeDetailsViewState(
                    configure = ChallengeDetailsStoreConfiguration(
                        rebateUUID = get(),
                        challengeDetailsCookieManager = get(),
                        clock = get(),
                        dispatcherMain = get(coroutineDispatcherMainQualifier),
                        dispatcherIO = get(coroutineDispatcherIoQualifier),
                        rebateRepository = get(),
                        cachedRebatesRepository = get(),
                        inAppBrowserDuration = get(),
                        useCleanCoroutineScope = false,
                        analyticsService = get(analyticsServiceQualifier)
                    )
                )
            }

            factory {
                ChallengeDetailsScreenViewState(
                    rebateUUID = get()
                )
            }

            // Four of the five dispatchers (dispatcherIo, externalDispatcher, storeDispatcher and
            // the IO lookup) share coroutineDispatcherIoQualifier; only dispatcherMain uses the
            // main one.
            factory {
                ProgressTracker(
                    appId = get(),
                    displayEventAdapter = get(),
                    clock = get(),
                    mapper = get(),
                    service = get(),
                    interactorWait = get(),
                    interactorForce = get(),
                    interactorWaitForce = get(),
                    updateRefresh = get(),
                    rebatesRepository = get(),
                    dispatcherIo = get(coroutineDispatcherIoQualifier),
                    dispatcherMain = get(coroutineDispatcherMainQualifier),
                    eventAdapter = get(),
                    externalDispatcher = get(coroutineDispatcherIoQualifier),
                    storeDispatcher = get(coroutineDispatcherIoQualifier)
                )
            }

            // useNewProgressFlow and useApolloWidget are hard-wired to true for every instance
            // this factory builds.
            factory {
                RebatesState(
                    rebatesService = get(),
                    cachedRebatesRepository = get(),
                    clock = get(),
                    dispatcherMain = get(coroutineDispatcherMainQualifier),
                    dispatcherIO = get(coroutineDispatcherIoQualifier),
                    analyticsTracker = get(analyticsTrackerQualifier),
                    useNewProgressFlow = true,
                    useApolloWidget = true
                )
            }

            // When rebatesState resolves to the RebatesState factory above, each widget view model
            // gets its own fresh state object rather than a shared one.
            factory {
                RebatesWidgetViewModel(
                    rebatesWidgetStoreConfiguration = RebatesWidgetStoreConfiguration(
                        rebatesState = get(),
                        rebatesService = get(),
                        cachedRebatesRepository = get(),
                        clock = get(),
                        dispatcherMain = get(coroutineDispatcherMainQualifier),
                        dispatcherIO = get(coroutineDispatcherIoQualifier)
                    )
                )
            }

            factory {
                RebatesVerticalWidgetViewModel(
                    rebatesVerticalWidgetStoreConfiguration = RebatesVerticalWidgetStoreConfiguration(
                        rebateProfileService = get(),
                        clock = get(),
                        dispatcherIO = get(coroutineDispatcherIoQualifier),
                        dispatcherMain = get(coroutineDispatcherMainQualifier),
                        cachedRebatesRepository = get()
                    )
                )
            }

            factory {
                CouponsMapper(
                    remoteConfig = get(),
                    couponProvider = get(),
                    dateSaver = get(),
                    clock = get(),
                    remoteConfigCoupons = get(),
                    environment = get()
                )
            }

            // navigationContextHandlersQualifier is read once while the module is declared. The
            // handler is then looked up under it when the eager singleton starts.
            val handlersQualifier = navigationContextHandlersQualifier
            // Built at container start, so the registration is in place before any screen resolves
            // navigation nodes.
            single(createdAtStart = true) {
                ObserverRegistration(loyaltyNavigationHandler = get(handlersQualifier))
            }

            // All four nodes are bound to the type NavigationNode<*> and told apart only by
            // qualifier. Callers must ask for NavigationNode<*> with the matching qualifier;
            // asking for the concrete node class finds nothing. Each lookup also builds a new
            // wrapped couponsFeedNode.
            factory<NavigationNode<*>>(walletNavigationRouterQualifier) {
                RewardsCatalogNode(
                    couponsFeedNode = get()
                )
            }

            factory<NavigationNode<*>>(challengesNavigationRouterQualifier) {
                ClaimsNode(
                    couponsFeedNode = get()
                )
            }

            factory<NavigationNode<*>>(couponsNavigationRouterQualifier) {
                CompositeServiceNode(
                    couponsFeedNode = get()
                )
            }

            factory<NavigationNode<*>>(rewardsNavigationRouterQualifier) {
                LoyaltyCardNode(
                    couponsFeedNode = get()
                )
            }

            factory {
                BraleVoDataSource(
                    service = get(),
                    receiptFeatureFlag = get(),
                    premiumFlags = get(),
                    clock = get(),
                    analyticsTracker = get(analyticsTrackerQualifier),
                    reloadGiftCardUseCase = get()
                )
            }
        }
    )
}
