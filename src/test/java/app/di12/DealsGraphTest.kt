/*
 * Builds one isolated Koin graph from the app's feature, ads, loyalty, category, cashback and
 * store module lists plus a host module, and drives the deals screens through it. The host module
 * points the base URLs and every requester at the JUnit rule's local web server. It also supplies
 * what those lists take from the app: dispatchers, a proxied ConfigProvider, the session and the
 * deals data sources. Each test resolves view models from the graph, attaches their arguments
 * before activating them, and checks their view state or their first external event. The shared
 * session flow is what tests assign to sign the shopper in.
 */
package app.di12

import ads.di.AdsModules
import ads3.AdImpressor
import ads3.AdsViewModel
import ads3.IdentifiableImageSource
import analytics.events.DefaultScreenTracker
import analytics.events.Logger
import analytics.events.ScreenNavigationTracker
import app.batch.IdentifiableURLString
import app.batcher.CountedKey
import app.config.ConfigProvider
import app.config.LoyaltyConfiguration
import app.config.PackageConfiguration
import app.config.ServiceEnvironmentConfiguration
import app.config.TenantConfiguration
import app.deals3.DealsAction
import app.deals3.DealsHomeArguments
import app.deals3.DealsHomeUserAction
import app.deals3.DealsHomeViewModel
import app.deals4.DealsScreen
import app.deals4.ExternalEventNavigationModule
import app.deals4.HomeScreen
import app.deals4.RestrictedDealsStart
import app.di9.Qualifiers
import app.events.ExternalEvent
import app.events.ViewModelDependencies
import app.events.testViewModelDependencies
import app.http.HttpClient
import app.loyalty.di.LoyaltyModules
import app.nav.context.ContextHolder
import app.nav.context.ContextManager
import app.nav.context.NavigationConfig
import app.navigation2.NavigationModule
import app.storemodule.StoreModules
import app.stores.di.StoresModules
import app.util2.AppLifecycleMonitor
import app.util2.SystemTimeProvider
import auth.AuthSession
import auth.AuthState
import auth.AuthStateMachine
import auth.ZalteVoSource
import auth.localSessionMachine
import auth.localZalteVoInteractor
import cashback.di.CashbackModules
import category.di.CategoryModules
import com.caltano.platform.domain.auth.UnauthenticatedReason
import com.caltano.platform.feature.ads.ui.AdPlacement
import com.caltano.platform.feature.ads.ui.navigation.AdActionType
import com.caltano.platform.framework.log.ScreenName
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.presentation.ads.AdsArguments
import com.caltano.platform.framework.config.ServiceEnvironment
import com.caltano.platform.framework.ui.navigation.NavigationConfiguration
import com.caltano.platform.objects.KmpList
import com.caltano.platform.presentation.ads.DefaultAdsViewModel
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.loyalty.api.DealRoutesApi
import com.caltano.platform.ui.componentCore.SwiftlyAdPlacementViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import com.caltano.platform.util.AppLifecycle
import com.syvinor.shake.waitFor
import deals.data.DefaultDealsRemoteDataSource
import deals.data.InMemoryDealsDataSource
import deals.data.RemoteDealsDataSource
import deals.restricted.DealsHomeRestrictedArguments
import deals.restricted.DealsHomeRestrictedEvent
import deals.restricted.DealsHomeRestrictedViewModel
import deals.source.DealsLocalDataSource
import deals.source.DealsRemoteDataSource
import feature.currentstore.presentation.UsersCurrentStoreViewModel
import flow.FlowCollector
import flow.OperationWrapper
import java.lang.reflect.Proxy
import kmp.kmpListOf
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import outcome.Outcome
import servers.LocalWebServices
import updatecheck.ForceUpdateInteractor

/**
 * The deals screens as the deals module list (`FeatureModules`) binds them, with the ad layer of the ads module list
 * (`AdsModules`) over the local platform server: the deals home's banners from the ad service, its challenges tile,
 * and the deals routers opening the deal details, the deals home and the restricted deals.
 */
@RunWith(RobolectricTestRunner::class)
class DealsGraphTest {
    /**
     * A new local server runs for each test; its host is read through local for both base URLs and
     * for every requester the host module builds.
     */
    @get:Rule
    val services = LocalWebServices()

    /**
     * The sign-in switch for the whole graph: localSessionMachine and localZalteVoInteractor are
     * both handed this flow, so assigning an AuthStateAuthenticated value signs the shopper in
     * everywhere. JUnit creates a new instance for each test, so each test starts signed out with
     * NO_AUTH_DATA.
     */
    private val session = MutableStateFlow<AuthState<AuthSession>>(AuthState.AuthStateUnauthenticated(null, UnauthenticatedReason.NO_AUTH_DATA))

    /**
     * This is a getter, so the server's host is read at each use rather than once when the test
     * object is constructed.
     */
    private val local get() = "http://" + services.server.host()

    /**
     * A Java dynamic proxy that answers ConfigProvider by method name. It returns the dev service
     * environment with baseUrl and adsBaseUrl both on the local server, plus fixed tenant, package
     * and loyalty values. Any other method throws UnsupportedOperationException carrying its name,
     * so a binding that asks for more configuration fails at that call instead of getting a
     * default.
     */
    private val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConfigProvider::class.java)) { _, m, _ ->
        when (m.name) {
            "getServiceEnvironmentConfig" -> ServiceEnvironmentConfiguration.devEnvironment.copy(baseUrl = local, adsBaseUrl = local)
            "getTenantConfig" -> TenantConfiguration("tenant-1", "banner-1", ServiceEnvironment.DEV)
            "getPackageConfig" -> PackageConfiguration("Shop", "app-1", "1.0", 1, false)
            "getLoyaltyConfig" -> LoyaltyConfiguration()
            else -> throw UnsupportedOperationException(m.name)
        }
    } as ConfigProvider

    /**
     * Held in one field because the AppLifecycleMonitor binding and each DefaultAdsViewModel
     * receive this same object; the lifecycle stays FOREGROUND throughout.
     */
    private val lifecycle = object : AppLifecycleMonitor {
        override val lifecycle = MutableStateFlow(AppLifecycle.FOREGROUND)
    }

    // what the host app and the lists not in the build hand the graph
    private val host = module {
        // With Unconfined, UI and view-model coroutines begin on the calling thread and run until
        // their first suspension, so work started by attach or sendIntent begins on the test
        // thread; only background work goes to IO.
        single<CoroutineDispatcher>(Qualifiers.uiDispatcherQualifier) { Dispatchers.Unconfined }
        single<CoroutineDispatcher>(Qualifiers.backgroundDispatcherQualifier) { Dispatchers.IO }
        // A factory, unlike the two singles above, but Dispatchers.Unconfined is one object, so
        // every resolution yields the same dispatcher.
        factory<CoroutineDispatcher>(Qualifiers.viewModelDispatcherQualifier) { Dispatchers.Unconfined }
        single<ExternalEvent>(Qualifiers.analyticsDispatcherQualifier) { object : ExternalEvent {} }
        single { config }
        // The proxy handler returns null for every Logger call, which suits methods returning Unit
        // or a nullable type.
        single<Logger> { Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Logger::class.java)) { _, _, _ -> null } as Logger }
        single<ScreenNavigationTracker> { DefaultScreenTracker() }
        single<AppLifecycleMonitor> { lifecycle }
        // Always returns Outcome.Success(null) without making a request.
        single<ForceUpdateInteractor> { object : ForceUpdateInteractor { override suspend fun check() = Outcome.Success(null) } }
        single<HttpClient> { httpClient }
        single<FlowCollector> { errorHandler }
        // Two requesters on the local server: the user-context one carries no shopper id, and the
        // authorized one carries shopper-1, the same id the tests sign in with.
        single<OperationWrapper>(Qualifiers.userContextRequesterQualifier) { ShopperRequester(local, null) }
        single<OperationWrapper>(Qualifiers.zalteVoAuthorizedRequesterQualifier) { ShopperRequester(local, "shopper-1") }
        single { SystemTimeProvider }
        // Reuses the shared test dependencies but swaps in this proxy, so view models read the
        // same environment, tenant and package values as the rest of the graph.
        single<ViewModelDependencies> { testViewModelDependencies().copy(appConfigurationProvider = config) }
        single<AuthStateMachine<*, *, *>> { localSessionMachine(session) }
        single<ZalteVoSource> { localZalteVoInteractor(services.server.host(), session) }
        // Deals come from the local server through a DealRoutesApi built on its own requester
        // without a shopper id, wrapped by the default remote data source, which also receives
        // config.
        single<DealsRemoteDataSource> {
            DefaultDealsRemoteDataSource(RemoteDealsDataSource(DealRoutesApi(ShopperRequester(local, null), httpClient, false, errorHandler)), config)
        }
        // The local deals store lives in memory, so nothing written here outlasts the graph.
        single<DealsLocalDataSource> { InMemoryDealsDataSource(Dispatchers.IO) }
        // an ad slot as the screens take it: its images (the image batcher is not built) are the host's
        factory<AdsViewModel> {
            // Each resolution builds a new ad slot from the view-model dispatcher, two graph
            // dependencies, this AdImpressor and the shared lifecycle. fetchImages returns an
            // empty success and never calls onImageFetched. A slot therefore gets no images, while
            // its placement still carries the ad's URL.
            DefaultAdsViewModel(get(Qualifiers.viewModelDispatcherQualifier), get(), get(), object : AdImpressor {
                override suspend fun fetchImages(list: KmpList<IdentifiableURLString>, onImageFetched: (String) -> Unit): Outcome<KmpList<IdentifiableImageSource>, Any> =
                    Outcome.Success(KmpList(emptyList()))
            }, lifecycle)
        }
    }

    /**
     * lazy defers building the graph to its first use inside a test body, after the rule has
     * started the server. koinApplication keeps the graph off the global Koin context, so no
     * stopKoin is needed.
     */
    private val koin: Koin by lazy {
        koinApplication {
            // Concatenates every module list into one; the host module, listed last, supplies the
            // bindings these lists take from the app.
            modules(
                NavigationModule(NavigationConfiguration(object : NavigationConfig {}, emptySet(), emptySet())).createModules() +
                    FeatureModules().modules() + AdsModules().modules + LoyaltyModules().getModules() + CategoryModules().modules() +
                    CashbackModules().getModules() + StoresModules().modules() + StoreModules().createModules() + host
            )
        }.koin
    }

    /**
     * Resolves the deals home view model, attaches its arguments and then activates it; every view
     * model in this file follows that attach-then-activate order.
     */
    private fun home() = koin.get<DealsHomeViewModel>().apply {
        attach(DealsHomeArguments)
        activate()
    }

    @Test
    fun theDealsHomeShowsTheAdServicesBannerAndATapOnItIsForwarded() = runBlocking {
        val home = home()
        val banner = home.headerBannerViewModel
        // The header banner loads its placement from the ad service on the local server; waitFor
        // holds the test until that placement is Single.
        waitFor { banner.viewState.swiftlyAdPlacementViewState is SwiftlyAdPlacementViewState.Single }
        val ad = banner.viewState.swiftlyAdPlacementViewState as SwiftlyAdPlacementViewState.Single
        assertEquals("https://images.local/ad-1.png", ad.ad.url)
        // the main deals page banner's placement has no ad at the site: it stays empty
        waitFor { home.mainDealsPageBannerViewModel.viewState.commonViewState.dataLoadState == LoadState.Loaded }
        assertNull(home.mainDealsPageBannerViewModel.viewState.swiftlyAdPlacementViewState)

        // Clicking with the ad's id is expected to make the home emit DidSelectAd with a name, a
        // deep link and NAVIGATE_DEEP; first() suspends until the first external event arrives.
        ad.onClick("ad-1")
        assertEquals(DealsAction.DidSelectAd("Fresh Farms", "app://deals/deal-1", AdActionType.NAVIGATE_DEEP), home.externalEvents.first())
    }

    @Test
    fun adSlotsBatchedUnderOneKeyEachShowTheirCategorysAd() = runBlocking {
        // two list slots of the deals home's screen, one per category, sharing one batch key
        val slots = listOf("c-1", "c-2").map { category ->
            koin.get<AdsViewModel>().apply {
                // RefCount("deals-list", 2) gives the shared batch key and the number of slots on
                // it, which matches the two slots built here. Screen and placement are the same
                // for both slots; only the category differs.
                attach(AdsArguments.Request(ScreenName.DealsHome, AdPlacement.ListPrefix, category, CountedKey.RefCount("deals-list", 2)))
                activate()
            }
        }
        // The first category's slot is awaited until it shows the ad-2 image URL.
        waitFor { slots[0].viewState.swiftlyAdPlacementViewState is SwiftlyAdPlacementViewState.Single }
        assertEquals("https://images.local/ad-2.png", (slots[0].viewState.swiftlyAdPlacementViewState as SwiftlyAdPlacementViewState.Single).ad.url)
        // The second slot must finish loading and still have no placement, so each slot keeps only
        // its own category's result.
        waitFor { slots[1].viewState.commonViewState.dataLoadState == LoadState.Loaded }
        assertNull(slots[1].viewState.swiftlyAdPlacementViewState)
    }

    @Test
    fun theChallengesTileAsksASignedOutShopperToSignInAndOpensChallengesOnceSignedIn() = runBlocking {
        val home = home()
        // The shopper is signed out here, so pressing the tile raises the sign-in overlay instead
        // of emitting an event; the flag is read straight after sendIntent without waiting.
        home.sendIntent(DealsHomeUserAction.DidPressChallengesKeyTile)
        assertTrue(home.viewState.showSignInSignUpOverlay)

        // The test signs in through the shared session flow and dismisses the overlay, and only
        // then presses again; that second press must yield DidSelectChallenges as the first
        // external event.
        session.value = AuthState.AuthStateAuthenticated(app.shopper.account.ZalteVoAuthenticationData("shopper-1", "token-shopper-1", Long.MAX_VALUE))
        home.sendIntent(DealsHomeUserAction.DidDismissSignInOverlay)
        home.sendIntent(DealsHomeUserAction.DidPressChallengesKeyTile)
        assertEquals(DealsAction.DidSelectChallenges, home.externalEvents.first())
    }

    @Test
    fun theCashoutButtonShowsForASignedInShopperOnly() = runBlocking {
        val home = home()
        // The shopper starts signed out, so the button is hidden. Both checks use waitFor because
        // the flag follows the session flow rather than an intent.
        waitFor { !home.viewState.shouldShowCashoutButton }

        session.value = AuthState.AuthStateAuthenticated(app.shopper.account.ZalteVoAuthenticationData("shopper-1", "token-shopper-1", Long.MAX_VALUE))
        waitFor { home.viewState.shouldShowCashoutButton }
    }

    @Test
    fun theDealsRoutersOpenTheHomeADealsDetailsAndTheRestrictedDeals() {
        // the deals context the deals module put in the navigation handler set starts from its holder's current event
        val holder = koin.get<Set<ContextHolder>>(Qualifiers.navigationContextHandlersQualifier).filterIsInstance<ExternalEventNavigationModule>().single()
        // single() throws if the handler set holds no ExternalEventNavigationModule or more than
        // one; the context is created from that holder's context.
        val deals = koin.get<ContextManager>().createContext(holder.getContext())
        // Started from the holder's current event, the context's only child is the deals home
        // screen.
        deals.start(holder.getCurrent())
        assertEquals(listOf(HomeScreen.DealsHome), deals.children.map { it.screen })
        // Each addState pushes one screen; OnDealSelected with an id and a one-item list becomes
        // DealDetailsHome carrying the same two values.
        deals.addState(DealsAction.OnDealSelected("deal-1", kmpListOf("000111")))
        assertEquals(HomeScreen.DealDetailsHome("deal-1", kmpListOf("000111")), deals.children.last().screen)

        // a passed age check starts the restricted deals, whose chosen deal opens in their router
        deals.addState(RestrictedDealsStart(true))
        // RestrictedDealsStart(true) opens the restricted deals list with that same flag.
        assertEquals(DealsScreen.DealsList(true), deals.children.last().screen)
        // the screen it opens, as the list binds it: the verification toast and the banner's deals from the deals list
        val restricted = koin.get<DealsHomeRestrictedViewModel>().apply {
            // shouldShowEAIVSuccess = true makes the toast flag true as soon as the view model is
            // activated, so it is asserted without waitFor. The deals list loads from the server
            // and is awaited until it holds two deals.
            attach(DealsHomeRestrictedArguments(null, shouldShowEAIVSuccess = true))
            activate()
        }
        assertTrue(restricted.viewState.shouldShowVerificationSuccessToast)
        waitFor { (restricted.dealsListViewModel.viewState.verticalListViewState as? SwiftlyVerticalListViewState.Deals)?.dealsViewState?.size == 2 }
        // A deal chosen on the restricted screen goes into the same context and opens DealDetails,
        // not DealDetailsHome.
        deals.addState(DealsHomeRestrictedEvent.OnDealSelected("deal-3", kmpListOf()))
        assertEquals(DealsScreen.DealDetails("deal-3", kmpListOf()), deals.children.last().screen)
    }
}
