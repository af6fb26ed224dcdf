/*
 * Runs generated API clients against local web services to see which route a call takes: with no
 * requester plus a base URL, with a requester and the retry flag, and against an unreachable
 * address. Results are read from each call's outcome and from the keys the requester records.
 */
package com.caltano.platform.swiftlyservice

import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.productcatalog.api.ProductsApi
import com.caltano.platform.swiftlyservice.shoppingcart.api.ShoppingCartApi
import failure.Failure
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.LocalWebServices

/** org.openapitools' ApiClient: which requester path a generated client's call takes. */
@RunWith(RobolectricTestRunner::class)
class ApiClientRulesTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Lazy, so the host is read only after the rule has started the server.
     */
    private val base by lazy { "http://" + services.server.host() }

    @Test
    fun withoutARequesterTheCallGoesAnonymouslyToTheBaseUrlSetting() = runBlocking {
        val cart = ShoppingCartApi(null, httpClient, false, errorHandler, base)
        // With no requester, the cart call is answered 401 while the product call still returns
        // the product.
        assertEquals(401, cart.shoppingCartApiV1ShoppingCartsDefaultGet().data!!.code)
        assertTrue(ProductsApi(null, httpClient, false, errorHandler, base).getProduct("p-1").data!!.body.contains("Oat milk"))
    }

    @Test
    fun retryingClientsRunTheAuthorizedOnlyOperationUnderAKeyPerRequest() = runBlocking {
        val requester = ShopperRequester(base, "shopper-1")
        // With the sixth argument true, each request records one key, built from the client name,
        // method, path and "{}".
        val products = ProductsApi(requester, httpClient, false, errorHandler, null, true)
        products.getProduct("p-1")
        products.getProduct("p-2")
        assertEquals(listOf("ProductsApiGET/product/api/v2/products/p-1{}", "ProductsApiGET/product/api/v2/products/p-2{}"), requester.keys)
        // A client without that flag records no key, so the count stays at 2.
        ProductsApi(requester, httpClient, false, errorHandler).getProduct("p-3")
        assertEquals(2, requester.keys.size)
    }

    @Test
    fun anUnreachableServerIsAFailureNotAnAnswer() = runBlocking {
        // Nothing listens on port 1 of the loopback address, so the outcome carries a
        // ThrowableFailure instead of data. The assertion message shows the error.
        val outcome = ProductsApi(ShopperRequester("http://127.0.0.1:1", "shopper-1"), httpClient, false, errorHandler).getProduct("p-1")
        assertTrue(outcome.error.toString(), outcome.error is Failure.ThrowableFailure)
    }
}
