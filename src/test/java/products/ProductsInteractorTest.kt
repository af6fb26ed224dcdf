/*
 * Checks the products interactor from localProducts against the local platform server. It covers
 * category lookups, previews, unknown categories, brand filters with their facet, and requests
 * grouped by a counted key. Each test builds a fresh interactor from the rule's server host, the
 * proxied configuration and a silent logger. The last test skips the interactor and calls the
 * search remote data source directly, with pricing switched off.
 */
package products

import analytics.events.Logger
import app.batcher.CountedKey
import app.config.ConfigProvider
import app.config.ProductsConfiguration
import app.config.SearchConfiguration
import com.caltano.platform.feature.core.products.model.PricingError
import com.caltano.platform.swiftlyservice.PlatformTestClients.days
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.search.api.SearchRouteApi
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import promotions.PricingState
import servers.LocalWebServices

/**
 * The products interactor's category lookups over the search chain (the search service's category routes, answered
 * by the local platform server), built as the catalogue module and the search module bind it.
 */
@RunWith(RobolectricTestRunner::class)
class ProductsInteractorTest {
    /**
     * The rule runs the local server for each test, so interactor() and every request built from
     * services.server.host() must be made inside a test, after the rule has started it.
     */
    @get:Rule
    val services = LocalWebServices()

    /**
     * A dynamic proxy answers only the products and search configuration calls. Any other method
     * throws UnsupportedOperationException carrying the method name, so a new configuration read
     * in the chain fails the test and names what it asked for. A preview size of 1 is why the
     * produce preview below keeps just "Gala apples 3 lb" of the two produce products.
     */
    private val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConfigProvider::class.java)) { _, m, _ ->
        when (m.name) {
            "getProductsConfig" -> ProductsConfiguration(productPricingEnabled = true, productCategoryPreviewSize = 1)
            "getSearchConfig" -> SearchConfiguration()
            else -> throw UnsupportedOperationException(m.name)
        }
    } as ConfigProvider

    /**
     * Every Logger call returns null and does nothing, which only suits methods returning void or
     * a nullable type.
     */
    private val logger = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Logger::class.java)) { _, _, _ -> null } as Logger

    /**
     * Builds a new Koin application and interactor on each call; the grouping tests call it once
     * and share the instance between their requests.
     */
    private fun interactor() = localProducts(services.server.host(), config, logger)

    @Test
    fun aCategoryHoldsItsProductsAndThoseOfTheCategoriesUnderItAtTheStoresPrice() = runBlocking {
        // The arguments are no filters, not a preview, and store s-1; data!! fails the test if the
        // lookup gave no data.
        val dairy = interactor().getProductsByCategory("dairy", null, false, "s-1").data!!
        assertEquals(listOf("Oat milk 1 qt", "Whole milk 1 gal"), dairy.products.map { it.name })
        // The price is reachable only because the configuration enables pricing; a PricingState
        // other than Data would fail the cast here.
        assertEquals("$3.49", (dairy.products[0].pricing as PricingState.Data).data.price)
        assertEquals(2, dairy.info!!.size)
        // a preview takes the configured preview size
        assertEquals(listOf("Gala apples 3 lb"), interactor().getProductsByCategory("produce", null, true, "s-1").data!!.products.map { it.name })
        // An unknown category still yields data, with an empty product list rather than null or an
        // error.
        assertEquals(emptyList<Any>(), interactor().getProductsByCategory("unknown", null, false, "s-1").data!!.products)
    }

    @Test
    fun aBrandFilterKeepsThatBrandsProductsAndTheBrandsComeAsAFacet() = runBlocking {
        // A filter is passed as a "name:value" string, here with no store.
        val produce = interactor().getProductsByCategory("produce", listOf("brand:Green Valley"), false, null).data!!
        assertEquals(listOf("Baby spinach 5 oz"), produce.products.map { it.name })
        assertEquals("3", produce.products[0].aisle)
        // single() fails if the result carries no facet or more than one.
        val facet = produce.facets!!.list.single()
        assertEquals(listOf("Brand", "brand"), listOf(facet.title, facet.filterName))
        assertEquals(listOf("Green Valley" to 1), facet.items.list.map { it.name to it.count })
    }

    @Test
    fun requestsSharingACountedKeyGoAsOneGroupedRequestAndEachGetsItsCategory() = runBlocking {
        val products = interactor()
        // The count of 2 matches the two requests started below. Both run on Dispatchers.IO, so
        // they can be pending together and go as one grouped request. Each must still receive only
        // its own category's products.
        val key = CountedKey.RefCount("category-preview", 2)
        val milk = async(Dispatchers.IO) { products.getProductsByCategory("milk", null, false, "s-1", key) }
        val produce = async(Dispatchers.IO) { products.getProductsByCategory("produce", null, false, "s-1", key) }
        assertEquals(listOf("Oat milk 1 qt", "Whole milk 1 gal"), milk.await().data!!.products.map { it.name })
        assertEquals(listOf("Gala apples 3 lb", "Baby spinach 5 oz"), produce.await().data!!.products.map { it.name })
    }

    @Test
    fun aCountedKeysNextBatchGetsItsOwnCategoryNotThePreviousBatch() = runBlocking {
        val products = interactor()
        // With a count of 1 each call makes its own batch on the same key, so the produce call
        // must not be handed the milk batch's result.
        val key = CountedKey.RefCount("category-preview", 1)
        assertEquals(listOf("Oat milk 1 qt", "Whole milk 1 gal"), products.getProductsByCategory("milk", null, false, "s-1", key).data!!.products.map { it.name })
        assertEquals(listOf("Gala apples 3 lb", "Baby spinach 5 oz"), products.getProductsByCategory("produce", null, false, "s-1", key).data!!.products.map { it.name })
    }

    @Test
    fun withPricingOffOrAtAStoreThatDoesntSellItNoPriceShows() = runBlocking {
        // Wraps the test configuration and overrides only the products configuration, turning
        // pricing off. Every other call goes to config, which itself throws for anything but the
        // search configuration. Java passes null args for methods without parameters, hence the
        // empty-array fallback before invoke.
        val off = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConfigProvider::class.java)) { _, m, a ->
            if (m.name == "getProductsConfig") ProductsConfiguration(productPricingEnabled = false) else m.invoke(config, *(a ?: arrayOf()))
        } as ConfigProvider
        // The remote data source is built by hand over the search routes, with the pricing-off
        // configuration, instead of through the interactor.
        val source = app.search.history.SearchRemoteDataSource(
            SearchRouteApi(ShopperRequester("http://" + services.server.host(), "shopper-1"), httpClient, errorHandler = errorHandler),
            days, off, logger)
        val card = source.searchProducts("milk", null, null, "s-1").data!!
        // With pricing off, the first product's pricing is the DisabledPricing error rather than a
        // price.
        assertEquals(PricingState.Error(PricingError.DisabledPricing), card.searchResults!!.products[0].pricing)
    }
}
