/*
 * Starts the full products graph in Koin against the rule's server and drives its screens. The
 * koin property is lazy: on first use it sets the platform.base_url system property to the server
 * and builds the application from the navigation, remote value, app and feature module lists plus
 * the host module. stop clears the property after each test. The session flow is shared: cart
 * tests set it to authenticated before the first get, and the session machine and ZalteVo source
 * both read it. Screens are resolved by contract, attached, activated, then polled with waitFor.
 */
package app.di10

import ads.di.AdsModules
import app.application.ApplicationContextModules
import app.loyalty.di.LoyaltyModules as AdsInteractorModules
import analytics.events.DefaultScreenTracker
import analytics.events.Logger
import analytics.events.ScreenNavigationTracker
import app.catalog.ProductCatalogModules
import app.categories.CategoryItemListScreenArguments
import app.categories.ViewModelContract
import app.categorymenu.CategoryMenuAction
import app.categorymenu.CategoryMenuArguments
import app.categorymenu.CategoryMenuFeature
import app.categorymenu.CategoryMenuViewModel
import app.config.AppConfiguration
import app.config.AppModule
import app.config.Deeplink
import app.config.DeeplinkConfiguration
import app.config.EcommConfiguration
import app.config.PackageConfiguration
import app.config.PlatformConfiguration
import app.config.ProductsConfiguration
import app.config.RemoteValueSource
import app.config.TaxonomyConfiguration
import app.config.TenantConfiguration
import app.di.viewing.ViewingModules
import app.merchandise.MerchandisedCategoryContract
import app.merchandise.MerchandisedCategoryScreenArguments
import app.merchandise.MerchandisedCategoryViewModel
import app.di9.Qualifiers
import app.events.ExternalEvent
import app.events.ViewModelDependencies
import app.events.ViewModelProvider
import app.events.testViewModelDependencies
import app.http.HttpClient
import app.nav.context.ContextManager
import app.nav.context.NavigationConfig
import app.navconfig.DefaultNavigationConfig
import app.navigation2.NavigationModule
import app.navigation3.ScreenDestination
import app.remotevalues.RemoteValueModule
import app.shopper.account.ZalteVoAuthenticationData
import app.searchscreen.DefaultSearchScreenViewModel
import app.searchscreen.SearchScreenArguments
import app.searchscreen.StateHolder
import app.shoppingcart.di.ShoppingCartModules
import app.startscreen.StartAction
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
import badge.BadgeNotificationChannel
import cartmodule.CartModule
import cashback.di.CashbackModules
import category.ui.FeatureHost
import com.caltano.platform.domain.auth.UnauthenticatedReason
import com.caltano.platform.domain.cart.CartInteractor
import com.caltano.platform.feature.core.taxonomy.model.TaxonomyRenderingTemplate
import com.caltano.platform.framework.config.DeeplinkScreen
import com.caltano.platform.framework.config.Platform
import com.caltano.platform.framework.config.ServiceEnvironment
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.framework.ui.navigation.NavigationConfiguration
import com.caltano.platform.swiftlyservice.PlatformTestClients.days
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.taxonomy.api.TaxonomyApi
import com.caltano.platform.ui.componentCore.ProductCardState
import com.caltano.platform.ui.componentCore.SwiftlyButtonOrStepper
import com.caltano.platform.ui.componentCore.SwiftlyHorizontalListViewState
import com.caltano.platform.ui.componentCore.SwiftlyVProductCardViewState
import com.caltano.platform.ui.componentCore.SwiftlyHProductCardViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import servers.waitFor
import dates.DateTimeFormatter
import deeplink.DeeplinkNavigationRouter
import flow.FlowCollector
import flow.OperationWrapper
import kmp.kmpListOf
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import productdetails.ProductDetailsScreenArguments
import productdetails.ProductDetailsViewModel
import productdetails.RestrictedDealsStore
import search.di.SearchModules
import search.di2.SearchModule
import servers.LocalWebServices

/**
 * The products module list of the SDK entry (`CartModuleProvider`) loaded with the lists it takes from (navigation,
 * remote values and configuration, cart, stores, products), on the local platform server: a product's cart button
 * fills the shopper's cart and the cart's badge counts it, the category menu lists the taxonomy and its press opens the
 * category in the products router, and product, category and search links open their screens in the products context.
 */
@RunWith(RobolectricTestRunner::class)
class ProductsGraphTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Starts signed out with no auth data; cart tests replace the value with an authenticated
     * shopper-1.
     */
    private val session = MutableStateFlow<AuthState<AuthSession>>(AuthState.AuthStateUnauthenticated(null, UnauthenticatedReason.NO_AUTH_DATA))

    /**
     * A getter, so the host is read on each use, once the rule has started the server.
     */
    private val local get() = "http://" + services.server.host()

    // the tenant's app: prices, the cart and product links on, the grocery taxonomy
    private val app = AppConfiguration(
        PackageConfiguration("Groceries", "app-1", "1.0", 1, false),
        PlatformConfiguration(Platform.Android, "14"),
        TenantConfiguration("tenant-1", "banner-1", ServiceEnvironment.DEV),
        productsConfiguration = ProductsConfiguration(productPricingEnabled = true),
        deeplinkConfiguration = DeeplinkConfiguration(kmpListOf(
            Deeplink("app://products/{productId}", kmpListOf(), DeeplinkScreen.PRODUCT_DETAIL),
            Deeplink("app://categories/{categoryId}", kmpListOf(), DeeplinkScreen.PRODUCT_CATEGORY),
            Deeplink("app://search", kmpListOf(), DeeplinkScreen.SEARCH),
        )),
        taxonomyConfiguration = TaxonomyConfiguration("grocery", null),
        ecommConfiguration = EcommConfiguration(ecommEnabled = true),
    )

    /**
     * Every key reads as null, so no remote value changes the app configuration.
     */
    private val noRemoteValues = object : RemoteValueSource {
        override fun getString(key: String): String? = null
        override fun getInt(key: String): Int? = null
        override fun getBoolean(key: String): Boolean? = null
    }

    // what the host app and the lists not in the build hand the graph
    private val host = module {
        // UI and view model work run Unconfined, in the calling thread up to the first suspension,
        // while background and IO work run on Dispatchers.IO. Results therefore arrive later, and
        // tests poll for them.
        single<CoroutineDispatcher>(Qualifiers.uiDispatcherQualifier) { Dispatchers.Unconfined }
        single<CoroutineDispatcher>(Qualifiers.backgroundDispatcherQualifier) { Dispatchers.IO }
        // A factory, so each view model resolves its own dispatcher.
        factory<CoroutineDispatcher>(Qualifiers.viewModelDispatcherQualifier) { Dispatchers.Unconfined }
        single<ExternalEvent>(Qualifiers.analyticsDispatcherQualifier) { object : ExternalEvent {} }
        single<Logger> { testViewModelDependencies().logger }
        single<ScreenNavigationTracker> { DefaultScreenTracker() }
        single<AppLifecycleMonitor> { object : AppLifecycleMonitor { override val lifecycle = MutableStateFlow(com.caltano.platform.util.AppLifecycle.FOREGROUND) } }
        // The graph's HTTP client, flow collector and date formatter are the shared
        // PlatformTestClients objects.
        single<HttpClient> { httpClient }
        single<FlowCollector> { errorHandler }
        single<DateTimeFormatter> { days }
        // Two requesters point at the same server: the user context one carries no shopper, and
        // the ZalteVo authorized one carries shopper-1.
        single<OperationWrapper>(Qualifiers.userContextRequesterQualifier) { ShopperRequester(local, null) }
        single<OperationWrapper>(Qualifiers.zalteVoAuthorizedRequesterQualifier) { ShopperRequester(local, "shopper-1") }
        single { SystemTimeProvider }
        single<CoroutineDispatcher>(Qualifiers.ioDispatcherQualifier) { Dispatchers.IO }
        // One badge channel for the whole graph; the cart test reads its notifications to count
        // the cart.
        single { BadgeNotificationChannel() }
        // The dependencies take the graph's own configuration provider and a ViewModelProvider
        // over this Koin, so child view models come from the same graph.
        single<ViewModelDependencies> { testViewModelDependencies().copy(appConfigurationProvider = get(), viewModelProvider = ViewModelProvider(getKoin())) }
        // Both read the session flow above, so setting its value changes the signed-in state for
        // the whole graph.
        single<AuthStateMachine<*, *, *>> { localSessionMachine(session) }
        single<ZalteVoSource> { localZalteVoInteractor(services.server.host(), session) }
        // the taxonomy routes (PointsModules', not built)
        single { TaxonomyApi(get(Qualifiers.zalteVoAuthorizedRequesterQualifier), get(), false, get()) }
    }

    private val koin: Koin by lazy {
        // Set before the modules are built, on the first access to koin in each test.
        System.setProperty("platform.base_url", local)
        koinApplication {
            modules(
                NavigationModule(NavigationConfiguration(object : NavigationConfig {}, emptySet(), emptySet())).createModules() +
                    RemoteValueModule(noRemoteValues).createModules() + AppModule(app).modules + CartModuleProvider().createModules() +
                    CartModule().getModules() + ShoppingCartModules().modules() + CashbackModules().getModules() +
                    StoresModules().modules() + StoreModules().createModules() + SearchModules().modules() +
                    ViewingModules().createModules() + ProductCatalogModules().getModules() + SearchModule().modules +
                    // the ad slots (the ad layer and its interactor) and the SQLite driver factory, as the entry binds them
                    AdsModules().modules + AdsInteractorModules().getModules() +
                    ApplicationContextModules(RuntimeEnvironment.getApplication()).createModules() + host
            )
        }.koin
    }

    @After
    fun stop() {
        // Cleared after each test so the next test's graph sets it again for its own server.
        System.clearProperty("platform.base_url")
    }

    /**
     * Null until the card reaches its content state, which lets waitFor poll it.
     */
    private fun ProductDetailsViewModel.card() = ixmeTorViewModel.viewState.ixmeTorViewState as? ProductCardState.Content

    @Test
    fun aProductsCartButtonFillsTheShoppersCartAndTheCartsBadgeCountsIt() = runBlocking<Unit> {
        // Signed in before the get below first touches koin, so the graph starts with the shopper
        // authenticated.
        session.value = AuthState.AuthStateAuthenticated(ZalteVoAuthenticationData("shopper-1", "token-shopper-1", Long.MAX_VALUE))
        // RestrictedDealsStore resolves to the product details view model here; the cast fails the
        // test otherwise.
        val details = (koin.get<RestrictedDealsStore>() as ProductDetailsViewModel).apply {
            attach(ProductDetailsScreenArguments("p-4", storeLocatorEnabled = true))
            activate()
        }
        // The cart button appears once the product has loaded. Its click adds the product, and the
        // card turns into a stepper.
        waitFor { details.card()?.buttonOrStepper is SwiftlyButtonOrStepper.AddToCartButton }
        (details.card()!!.buttonOrStepper as SwiftlyButtonOrStepper.AddToCartButton).viewState.onClick!!()
        waitFor { details.card()?.buttonOrStepper is SwiftlyButtonOrStepper.Stepper }
        // A lambda, so each call reads the current view state; it gives null while the card is not
        // a stepper.
        val stepper = { (details.card()?.buttonOrStepper as? SwiftlyButtonOrStepper.Stepper)?.viewState }
        // substringBefore keeps the count in front of the first space, e.g. a label of 1 followed
        // by more text gives 1.
        assertEquals("1", stepper()!!.label.substringBefore(" "))
        // the shopper's cart on the server holds it, and the cart's badge shows the count
        assertEquals(listOf("Baby spinach 5 oz"), koin.get<CartInteractor>().observeCart().first().items.list.map { it.title })
        val badge = koin.get<BadgeNotificationChannel>().notifications
        // Waits up to five seconds for an emission whose badge number is 1, skipping any earlier
        // ones.
        withTimeout(5_000) { badge.first { it.badgeNumber == 1 } }
        // the stepper's plus sets the line's quantity on the server; the badge follows
        stepper()!!.onTrailingClick()
        // The plus raises the count to 2, and the badge is then awaited again for 2.
        waitFor { stepper()?.label?.substringBefore(" ") == "2" }
        withTimeout(5_000) { badge.first { it.badgeNumber == 2 } }
    }

    @Test
    fun aCategorysProductListAddsAProductToTheShoppersCart() = runBlocking<Unit> {
        session.value = AuthState.AuthStateAuthenticated(ZalteVoAuthenticationData("shopper-1", "token-shopper-1", Long.MAX_VALUE))
        // ViewModelContract resolves to the category item list screen, and its product list child
        // holds the cards.
        val list = koin.get<ViewModelContract>().apply {
            attach(CategoryItemListScreenArguments("produce", "Produce"))
            activate()
        }.productListViewModel
        // The Gala apples card's button or stepper, or null while the list is in another state or
        // the card has not loaded.
        val apples = { ((list.viewState.productsVerticalListViewState as? SwiftlyVerticalListViewState.Products)
            ?.productsViewState?.list?.filterIsInstance<SwiftlyHProductCardViewState.Loaded>()?.firstOrNull { it.productDescription == "Gala apples 3 lb" })?.buttonOrStepper }
        // at the shopper's store, which sells online, the card has the cart button
        waitFor { apples() is SwiftlyButtonOrStepper.AddToCartButton }
        (apples() as SwiftlyButtonOrStepper.AddToCartButton).viewState.onClick!!()
        waitFor { apples() is SwiftlyButtonOrStepper.Stepper }
        // Once the stepper shows, the cart from CartInteractor holds that one product.
        assertEquals(listOf("Gala apples 3 lb"), koin.get<CartInteractor>().observeCart().first().items.list.map { it.title })
    }

    @Test
    fun aMerchandisedCategoryShowsEachSubcategorysPreviewFromTheListsPreviewFactory() {
        // MerchandisedCategoryContract resolves to this view model. Attached to dairy, it hosts a
        // subcategory's preview as a FeatureHost child.
        val screen = (koin.get<MerchandisedCategoryContract>() as MerchandisedCategoryViewModel).apply {
            attach(MerchandisedCategoryScreenArguments("dairy", "Dairy"))
            activate()
        }
        // the subcategory "Milk": its preview, built through the view models' provider over this graph
        waitFor {
            ((screen.getChildren().singleOrNull() as? FeatureHost)?.viewState?.horizontalListViewState as? SwiftlyHorizontalListViewState.Products)
                ?.productViewStates?.list?.filterIsInstance<SwiftlyVProductCardViewState.Loaded>()?.map { it.productTitle }?.toSet() ==
                setOf("Oat milk 1 qt", "Whole milk 1 gal")
        }
    }

    @Test
    fun theCategoryMenuListsTheTaxonomyAndAPressedCategoryOpensInTheProductsRouter() = runBlocking {
        // Cast to the view model to reach its category list child and its external events.
        val menu = (koin.get<CategoryMenuFeature>() as CategoryMenuViewModel).apply {
            attach(CategoryMenuArguments.INSTANCE)
            activate()
        }
        val categories = menu.categoryListViewModel
        // the taxonomy's first level at the shopper's store (the skeleton's tiles until then)
        waitFor { categories.viewState.categoryGridViewState?.categories?.list?.map { it.text } == listOf("Dairy", "Produce") }
        // Pressing the produce tile goes through the grid's onClick with the category id.
        categories.viewState.categoryGridViewState!!.onClick("produce")
        // A tile press is reported as an external event, and the first one is awaited for up to
        // five seconds.
        val press = withTimeout(5_000) { menu.externalEvents.first() }
        // The event carries the category's id, name and rendering template, ItemList for produce.
        assertEquals(CategoryMenuAction.DidUserPressCategory("produce", "Produce", TaxonomyRenderingTemplate.ItemList), press)

        // the products context the list registered, on its category menu, opens the pressed category
        val products = koin.get<ContextManager>().createContext(DefaultNavigationConfig)
        // The context starts on the category menu before the press is added, so the category goes
        // on top of it.
        products.start(StartAction.StartCategoryMenu)
        products.addState(press)
        // Two screens in order: the menu, then the item list with the id and name the press
        // carried.
        assertEquals(listOf(ScreenDestination.ProductCategoryMenu, ScreenDestination.CategoryItemList("produce", "Produce")), products.children.map { it.screen })
    }

    @Test
    fun productAndCategoryLinksOpenOverTheCategoryMenu() {
        // A product link opens details for p-4 over the category menu, which the context below
        // checks.
        assertTrue(koin.get<DeeplinkNavigationRouter>().navigate("app://products/p-4"))
        val products = koin.get<ContextManager>().createContext(DefaultNavigationConfig)
        assertEquals(listOf(ScreenDestination.ProductCategoryMenu, ScreenDestination.ProductDetails("p-4", true)), products.children.map { it.screen })
        // a category link names no category: its screen looks the name up
        assertTrue(koin.get<DeeplinkNavigationRouter>().navigate("app://categories/dairy"))
        // A new context from the same manager shows the category link's screen last, with dairy
        // and an empty name.
        assertEquals(ScreenDestination.CategoryItemList("dairy", ""), koin.get<ContextManager>().createContext(DefaultNavigationConfig).children.last().screen)
    }

    @Test
    fun aSearchLinkOpensTheSearchScreenWhichShowsTheProductsFound() {
        // The q parameter becomes the route's search query.
        assertTrue(koin.get<DeeplinkNavigationRouter>().navigate("app://search?q=milk"))
        val route = koin.get<ContextManager>().createContext(DefaultNavigationConfig).children.last().screen
        assertEquals(ScreenDestination.ProductSearch("milk"), route)
        // the search screen as the list binds it, over its history and its results from the search service
        val screen = (koin.get<StateHolder>() as DefaultSearchScreenViewModel).apply {
            attach(SearchScreenArguments((route as ScreenDestination.ProductSearch).query))
            activate()
        }
        val found = { (screen.searchViewModel.viewState.productResults as? SwiftlyVerticalListViewState.Products)?.productsViewState?.list
            ?.filterIsInstance<SwiftlyHProductCardViewState.Loaded>()?.map { it.productDescription } }
        // The products found for milk are compared as a list, so their order counts.
        waitFor { found() == listOf("Oat milk 1 qt", "Whole milk 1 gal") }
    }
}
