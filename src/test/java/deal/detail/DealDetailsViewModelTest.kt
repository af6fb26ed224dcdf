package deal.detail

import app.config.DealsConfiguration
import app.config.LoyaltyConfiguration
import app.config.ConfigProvider
import app.config.ProductsConfiguration
import app.deals.DealsRepositoryAdapter
import app.defaults.ConfigSpec
import app.defaults.ProductCarouselIntent
import app.defaults.ProductCarouselArguments
import app.defaults.ProductCarouselViewModel
import products.localProducts
import com.caltano.platform.feature.products.presentation.model.DisplayedPricingError
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import app.deals.DefaultDealsRepository
import app.events.testViewModelDependencies
import app.phone.PhoneNumberFormatter
import app.phonekey.DefaultPhoneKeyTileViewModel
import app.shopper.account.ZalteVoAuthenticationData
import auth.AuthState
import auth.AuthStateMachine
import com.caltano.platform.feature.deals.presentation.dealdetails.DealDetailsArguments
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.swiftlyservice.PlatformTestClients.config
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.loyalty.api.DealRoutesApi
import com.caltano.platform.ui.componentCore.SwiftlyDealCardCoreViewState
import com.syvinor.shake.waitFor
import deals.data.DefaultDealsRemoteDataSource
import deals.data.InMemoryDealsDataSource
import deals.data.RemoteDealsDataSource
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import outcome.Outcome
import servers.LocalWebServices

/** Deal details: the deal's card, headline and terms from the local platform server, with the phone-number tile; an unknown deal fails. */
@RunWith(RobolectricTestRunner::class)
class DealDetailsViewModelTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Every call builds independent objects, so two view models from one test share only the local
     * server.
     */
    private fun details(anonymous: Boolean = false, carousel: ConfigSpec? = null): DealDetailsViewModel {
        val api = DealRoutesApi(ShopperRequester("http://" + services.server.host(), "shopper-1"), httpClient, false, errorHandler)
        // Server results go through the remote data source, with an in-memory data source beside
        // it on the IO dispatcher.
        val deals = DealsRepositoryAdapter(DefaultDealsRepository(DefaultDealsRemoteDataSource(RemoteDealsDataSource(api), config), InMemoryDealsDataSource(Dispatchers.IO)))
        // The proxy answers only getState, returning the same data as anonymous or authenticated.
        // Any other call throws with the method's name.
        val session = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthStateMachine::class.java)) { _, m, _ ->
            if (m.name != "getState") throw UnsupportedOperationException(m.name)
            val data = ZalteVoAuthenticationData("shopper-1", "token", Long.MAX_VALUE)
            if (anonymous) AuthState.AuthStateAnonymous(data) else AuthState.AuthStateAuthenticated(data)
        } as AuthStateMachine<*, *, *>
        // The phone number is fixed, and an update returns the number it was given.
        val phone = object : phone.FeatureFlags {
            override suspend fun getPhoneNumber(): Outcome<String?, failure.Failure> = Outcome.Success("5551234567")
            override suspend fun updatePhoneNumber(phone: String): Outcome<String, failure.Failure> = Outcome.Success(phone)
        }
        // The formatter returns numbers unchanged, so the tile shows them exactly as they are
        // stored.
        val formatter = object : PhoneNumberFormatter {
            override fun format(phoneNumber: String) = phoneNumber
        }
        // The configuration enables phone number display and editing, so the tile's visibility
        // turns on the session, as the anonymous case shows.
        val deps = testViewModelDependencies(LoyaltyConfiguration(dealsConfiguration = DealsConfiguration(showAndEditPhoneNumber = true)))
        val tile = DefaultPhoneKeyTileViewModel(phone, session, Dispatchers.Unconfined, deps, formatter)
        // carousel is null unless a test passes one.
        return DealDetailsViewModel(Dispatchers.Unconfined, deps, deals, carousel, tile, session)
    }

    @Test
    fun theDealShowsWithItsTermsAndThePhoneTile() {
        // Arguments are attached before activate starts loading.
        val details = details().apply { attach(DealDetailsArguments("deal-1")); activate() }
        waitFor { details.viewState.deal.titleText == "Two for five" }
        assertEquals("Fresh Farms", details.viewState.deal.labelText)
        assertEquals("Featured", details.viewState.deal.flag!!.text)
        assertEquals("While supplies last.", details.viewState.footerContent)
        assertEquals(true, details.viewState.showPhoneKeyTile)
        // The anonymous view model is checked without attach or activate.
        assertEquals(false, details(anonymous = true).viewState.showPhoneKeyTile)
    }

    @Test
    fun anUnknownDealFailsAndShowsThePlaceholder() {
        val details = details().apply { attach(DealDetailsArguments("deal-9")); activate() }
        waitFor { details.viewState.commonViewState.dataLoadState == LoadState.Failed }
        // A failed load keeps the skeleton card and an empty footer.
        assertEquals(SwiftlyDealCardCoreViewState.createSkeleton(), details.viewState.deal)
        assertEquals("", details.viewState.footerContent)
    }

    private fun carousel(pricing: Boolean): ProductCarouselViewModel {
        // The config proxy answers only getProductsConfig, with the given pricing flag.
        val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConfigProvider::class.java)) { _, m, _ ->
            if (m.name == "getProductsConfig") ProductsConfiguration(productPricingEnabled = pricing) else throw UnsupportedOperationException(m.name)
        } as ConfigProvider
        // the products interactor, as the products module hands it to the carousel
        return ProductCarouselViewModel(localProducts(services.server.host(), config, testViewModelDependencies().logger), Dispatchers.Unconfined, testViewModelDependencies())
    }

    @Test
    fun theDealsProductShowsInItsCarouselAndATapOpensIt() = runBlocking {
        val products = carousel(pricing = true)
        // The carousel is never attached in this test, so its products arrive only through the
        // details view model loading deal-1.
        val details = details(carousel = products).apply { attach(DealDetailsArguments("deal-1")); activate() }
        waitFor { products.viewState.products.isNotEmpty() }
        val product = products.viewState.products.single()
        assertEquals("Whole milk 1 gal", product.name)
        assertEquals("$4.29", product.pricing.data!!.price)
        // A tap on the carousel item surfaces as ProductSelected with the product's id on the
        // details view model's events.
        products.sendIntent(ProductCarouselIntent.OnItemClick(product.id))
        assertEquals(DealDetailIntent.ProductSelected("p-3"), details.externalEvents.first())
    }

    @Test
    fun pricingOffShowsNoPriceAndAnUnknownProductFails() {
        // With pricing off, the product shows a DisabledPricing error instead of a price.
        val products = carousel(pricing = false).apply { attach(ProductCarouselArguments(listOf("000111"))); activate() }
        waitFor { products.viewState.products.isNotEmpty() }
        assertEquals(DisplayedPricingError.DisabledPricing, products.viewState.products.single().pricing.error)
        // An unknown product id makes the load fail and leaves the product list empty.
        val unknown = carousel(pricing = true).apply { attach(ProductCarouselArguments(listOf("999"))); activate() }
        waitFor { unknown.viewState.commonViewState.dataLoadState == LoadState.Failed }
        assertEquals(emptyList<Any>(), unknown.viewState.products)
    }
}
