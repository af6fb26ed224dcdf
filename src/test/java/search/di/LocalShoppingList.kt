/*
 * Builds a standalone Koin application from the shopping and search modules plus a test module,
 * and returns the ShoppingListInteractor that graph resolves. The test module supplies the outside
 * dependencies: the caller's requester, config, logger and session, the shared test HTTP client
 * and error handler, an IO background dispatcher, a database driver on the Robolectric
 * application, a fixed shopper-1 account and a connectivity monitor. Product and flyer lookups go
 * to a stub that fails each call with NoNetwork, so no catalogue or flyer details are ever found.
 */
package search.di

import analytics.events.Logger
import app.auth2.ShoppingListInteractor
import app.config.ConfigProvider
import app.di9.Qualifiers
import app.flyer.FlippFlyerProduct
import app.http.HttpClient
import app.shoppinglist.di.ShoppingModules
import auth.AuthStateMachine
import auth.ShopperAccount
import auth.ZalteVoSource
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import connectivity.ConnectivityMonitor
import failure.Failure
import flow.FlowCollector
import flow.OperationWrapper
import flyers.FlyersRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import outcome.Outcome
import products.ProductsRepository
import promotions.Product
import shoppinglist.database.DatabaseDriverFactory

/** No product catalogue or flyers here: their lookups fail, as offline. */
private val noCatalogue = object : ProductsRepository, FlyersRepository {
    override suspend fun fetchProducts(productIds: List<String>, accountId: String): Outcome<List<Product>, Failure> = Outcome.Failure(Failure.NoNetwork)
    override suspend fun fetchFlyerProduct(flyerId: String): Outcome<FlippFlyerProduct, Failure> = Outcome.Failure(Failure.NoNetwork)
}

/** The shopping-list interactor the product screens use, as the search module binds it, on the local platform server (shopper-1, online). */
fun localShoppingList(requester: ShopperRequester, config: ConfigProvider, logger: Logger, session: AuthStateMachine<*, *, *>): ShoppingListInteractor = koinApplication {
    // Each call builds a fresh Koin application rather than the global one, so every single below
    // is created anew per call and nothing is shared with another graph except through the
    // database or the server.
    modules(ShoppingModules().createModules() + SearchModules().modules() + module {
        single { DatabaseDriverFactory(RuntimeEnvironment.getApplication()) }
        // The caller's requester is bound under the authorized-requester qualifier, so the caller
        // keeps a handle on the same instance and can still change its userId after the graph is
        // built.
        single<OperationWrapper>(Qualifiers.zalteVoAuthorizedRequesterQualifier) { requester }
        single<HttpClient> { httpClient }
        single<FlowCollector> { errorHandler }
        single<CoroutineDispatcher>(Qualifiers.backgroundDispatcherQualifier) { Dispatchers.IO }
        single<ProductsRepository> { noCatalogue }
        single<FlyersRepository> { noCatalogue }
        single<ZalteVoSource> { ShopperAccount("shopper-1") }
        single<ConfigProvider> { config }
        single<Logger> { logger }
        single<AuthStateMachine<*, *, *>> { session }
        // Reports connected on every call, so nothing in the graph ever sees the device as
        // offline.
        single<ConnectivityMonitor> { object : ConnectivityMonitor { override fun isConnected() = true } }
    })
}.koin.get()
