/*
 * Assembles ProductDetailsViewModel by hand from real interactors on the local server. The parts
 * are store details, a home-store interactor fixed to the given store, a cart, the product card
 * view model, the products interactor from localProducts and the current-store row, all on one
 * single-thread dispatcher. A proxy config and a session whose state follows the signedIn flag let
 * each test switch list support and sign-in. The tests wait on the card's and the screen's view
 * state for loaded content, the unavailable and failed cases, add-to-cart signed out and in, and
 * adding and removing the product on the shopper's list.
 */
package productdetails

import app.auth2.NoOpShoppingListInteractor
import app.auth2.ShoppingListInteractor
import badge.BadgeNotificationChannel
import app.cart.DefaultCartInteractor
import app.cart.SearchRemoteDataSource
import app.config.ConfigProvider
import app.config.DeeplinkConfiguration
import app.config.EcommConfiguration
import app.config.PackageConfiguration
import app.config.ProductsConfiguration
import app.config.ShoppingListConfiguration
import app.config.StoreLocatorConfiguration
import app.events.testViewModelDependencies
import app.feature.StoreLocatorInteractor
import app.shopper.account.ZalteVoAuthenticationData
import app.storedetail.DefaultStoreDetailInteractor
import auth.AuthState
import auth.AuthStateMachine
import auth.ShopperAccount
import cartimpl.DefaultCartRemoteDataSource
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.consumer.api.StoresIdSelfApi
import com.caltano.platform.swiftlyservice.productcatalog.api.ProductsApi
import com.caltano.platform.swiftlyservice.shoppingcart.api.ShoppersAddressApi
import com.caltano.platform.swiftlyservice.shoppingcart.api.ShoppingCartApi
import com.caltano.platform.ui.componentCore.ProductCardState
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonOrStepper
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyPriceViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.syvinor.shake.waitFor
import feature.currentstore.presentation.DefaultUsersCurrentStoreViewModel
import ixmetor.DefaultIxmeTorViewModel
import java.lang.reflect.Proxy
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import platform.store.HomeUserStoreInteractor
import products.localProducts
import search.di.localShoppingList
import servers.LocalWebServices
import store.detail.repo.DefaultStoreDetailRemoteDataSource
import store.detail.repo.DefaultStoreDetailRepository

/**
 * The product details screen a product link opens (`ScreenDestination.ProductDetails`), built as the products module
 * builds it: the product at the shopper's store from the local platform server, on its product card.
 */
@RunWith(RobolectricTestRunner::class)
class ProductDetailsViewModelTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * The proxy reads this on every getShoppingListConfig call, so a test sets it before details()
     * so that the first reads already see it.
     */
    private var listEnabled = false

    /**
     * The proxy answers only these six config reads; any other method throws
     * UnsupportedOperationException naming it, so a new config read fails the test.
     */
    private val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConfigProvider::class.java)) { _, m, _ ->
        when (m.name) {
            "getProductsConfig" -> ProductsConfiguration(productPricingEnabled = true, productEligibilitiesEnabled = true)
            "getShoppingListConfig" -> ShoppingListConfiguration(isShoppingListEnabled = listEnabled)
            "getEcommConfig" -> EcommConfiguration(ecommEnabled = true)
            "getStoreLocatorConfig" -> StoreLocatorConfiguration(showStoreNameInSearchResults = true)
            "getDeeplinkConfig" -> DeeplinkConfiguration.default
            "getPackageConfig" -> PackageConfiguration("Groceries", "app.groceries", "1.0", 1, false)
            else -> throw UnsupportedOperationException(m.name)
        }
    } as ConfigProvider

    /**
     * getState reads this flag on each call, so flipping it changes the answer at once, but
     * getStateFlow returns a new flow holding only the state of that moment.
     */
    private val signedIn = MutableStateFlow(false)
    private val session = object : AuthStateMachine<Any, ZalteVoAuthenticationData, Any> {
        private val data = ZalteVoAuthenticationData("shopper-1", "token-shopper-1", Long.MAX_VALUE)
        override fun getState() = if (signedIn.value) AuthState.AuthStateAuthenticated(data) else AuthState.AuthStateAnonymous(data)
        override fun getStateFlow() = MutableStateFlow(getState())
        override fun getData() = data
        override suspend fun refresh() = getState()
        override suspend fun reload() = getState()
    }

    // the products module's one thread for the product screens' view models
    private val productContext = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * This is lazy, like deps, so the server host is read only once a test runs.
     */
    private val requester by lazy { ShopperRequester("http://" + services.server.host(), "shopper-1") }
    /**
     * The test dependencies get the proxy config swapped in, so anything reading configuration
     * through deps sees the same answers.
     */
    private val deps by lazy { testViewModelDependencies().copy(appConfigurationProvider = config) }
    /**
     * This stays the no-op list unless a test replaces it before details(), because the card and
     * the screen take it at construction.
     */
    private var list: ShoppingListInteractor = NoOpShoppingListInteractor()

    /**
     * Builds every interactor anew on each call, sharing only the config, session, dispatcher,
     * requester, deps and list fields with other calls.
     */
    private fun details(storeId: String, productId: String): ProductDetailsViewModel {
        val stores = DefaultStoreDetailInteractor(DefaultStoreDetailRepository(DefaultStoreDetailRemoteDataSource(
            StoresIdSelfApi(requester, httpClient, false, errorHandler))), Dispatchers.IO, config)
        // The home-store interactor reads shopper-1's account with storeId as its store.
        val home = HomeUserStoreInteractor(Dispatchers.IO, ShopperAccount("shopper-1", storeId), deps.logger, stores)
        val cart = DefaultCartInteractor(config, Dispatchers.IO, SearchRemoteDataSource(DefaultCartRemoteDataSource(
            ShoppingCartApi(requester, httpClient, false, errorHandler), ShoppersAddressApi(requester, httpClient, false, errorHandler))),
            session, BadgeNotificationChannel(), deps.logger)
        // The card gets the same list, cart, home store and session as the screen, so a tap on the
        // card acts on the objects the tests inspect.
        val card = DefaultIxmeTorViewModel(list, cart, home, productContext, deps, session)
        // the products interactor, as the products module hands it to the screen
        val products = localProducts(services.server.host(), config, deps.logger)
        val row = DefaultUsersCurrentStoreViewModel(productContext, deps, stores, home)
        // a product link's destination: ScreenDestination.ProductDetails(productId, storeLocatorEnabled = true)
        return ProductDetailsViewModel(products, list, cart, card, null, row, productContext, deps, home,
            object : StoreLocatorInteractor {}).apply {
            attach(ProductDetailsScreenArguments(productId, storeLocatorEnabled = true))
            activate()
        }
    }

    /**
     * This is null until the card reaches its Content state, so waitFor can poll it from the
     * start.
     */
    private fun ProductDetailsViewModel.card() = ixmeTorViewModel.viewState.ixmeTorViewState as? ProductCardState.Content

    @Test
    fun theProductShowsWithItsPriceAisleProgramsAndWarning() {
        val details = details("s-1", "p-4")
        // The card and the screen load separately, so the test waits for the card's button and the
        // screen's Loaded state together.
        waitFor { details.card()?.buttonOrStepper != null && details.viewState.commonViewState.dataLoadState == LoadState.Loaded }
        val card = details.card()!!
        assertEquals("Green Valley" to "Baby spinach 5 oz", card.brandText to card.productNameText)
        // Because pricing is enabled in the proxy config, p-4 at s-1 shows its regular price.
        assertEquals(SwiftlyPriceViewState.RegularPrice("$2.99"), card.priceViewState)
        assertEquals("Aisle 3", card.aisleText)
        val view = details.viewState
        assertEquals("Washed and ready to eat.", view.descriptionText)
        // The eligibility section is filled because productEligibilitiesEnabled is true in the
        // proxy config.
        assertEquals(listOf("SNAP"), view.eligibilityViewState!!.categories.map { it.text })
        assertEquals("Prop 65 warning", view.prop65ViewState!!.titleText)
        assertEquals("Product details", (view.topBarViewState as SwiftlyTopBarViewState.Simple).title)
    }

    @Test
    fun atAStoreThatDoesntSellItTheCardSaysSoAndAnUnknownProductFails() {
        val details = details("s-1", "p-5")
        // the first case in the class also pays the client's first start (timed out once in a loaded full run)
        waitFor(30_000) { details.card()?.priceViewState == SwiftlyPriceViewState.TextValue("Unavailable at this store") }
        // The server has no p-9, so the screen's load ends in Failed.
        val unknown = details("s-1", "p-9")
        waitFor { unknown.viewState.commonViewState.dataLoadState == LoadState.Failed }
    }

    @Test
    fun signedOutAddToCartAsksToSignUpAndSignedInItFillsTheCart() = runBlocking {
        val details = details("s-1", "p-4")
        // Signed out, the card still offers the add button, and the tap opens the sign-in dialog
        // instead of adding.
        waitFor { details.card()?.buttonOrStepper is SwiftlyButtonOrStepper.AddToCartButton }
        (details.card()!!.buttonOrStepper as SwiftlyButtonOrStepper.AddToCartButton).viewState.onClick!!()
        val dialog = details.ixmeTorViewModel.viewState.loginDialogViewState as SwiftlyDialogViewState.ModalNoIcon
        assertEquals("Sign up or sign in to add items to your cart", dialog.title)
        // The dialog's last button is the sign-up choice, and the screen reports it as
        // DidClickSignUp.
        dialog.buttons.list.last().onClick()
        assertEquals(ProductDetailsScreenAction.DidClickSignUp, withTimeout(5000) { details.externalEvents.first() })

        // With the flag set, the next getState reports signed in, so the same tap now adds to the
        // cart.
        signedIn.value = true
        (details.card()!!.buttonOrStepper as SwiftlyButtonOrStepper.AddToCartButton).viewState.onClick!!()
        waitFor { details.card()?.buttonOrStepper is SwiftlyButtonOrStepper.Stepper }
        // The stepper label starts with the quantity, so the text before the first space is 1
        // after one add.
        assertEquals("1", (details.card()!!.buttonOrStepper as SwiftlyButtonOrStepper.Stepper).viewState.label.substringBefore(" "))
    }

    /**
     * This is null unless the list button shows an icon; otherwise it gives the icon's semantic
     * value, Add or Added.
     */
    private fun ProductDetailsViewModel.listIcon() =
        ((card()?.addToListButtonViewState?.content as? SwiftlyButtonContent.Icon)?.icon)?.icon

    @Test
    fun theCardsListButtonPutsTheProductOnTheShoppersListAndTakesItOff() = runBlocking {
        // The flag, the list config and the real list are all set before details(), so the card is
        // built with list support and the server-backed list.
        signedIn.value = true
        listEnabled = true
        list = localShoppingList(requester, config, deps.logger, session)
        val details = details("s-1", "p-4")
        waitFor { details.listIcon() == SemanticIcon.Add }
        details.card()!!.addToListButtonViewState!!.onClick!!()
        waitFor { details.listIcon() == SemanticIcon.Added }
        // The list itself now holds an item id for p-4, which is checked apart from the icon.
        assertEquals(true, list.getProductShoppingListItemId("p-4") != null)
        details.card()!!.addToListButtonViewState!!.onClick!!()
        waitFor { details.listIcon() == SemanticIcon.Add }
        // Removing the product leaves no item id for it on the list.
        assertEquals(null, list.getProductShoppingListItemId("p-4"))
    }
}
