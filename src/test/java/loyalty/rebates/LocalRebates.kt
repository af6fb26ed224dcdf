/*
 * Assembles a rebates client on the local server from the app's layers, innermost first. The two
 * route APIs feed a remote source, a repository pairs that source with an in-memory local store,
 * and the interactor sits on top with the account source and a store-name interactor. The shopper
 * string sets both the requester and, by default, the account source.
 */
package loyalty.rebates

import app.naming.DefaultStoreStoreStateNameInteractor
import app.naming.NameFetcher
import app.rebates.InMemoryRebatesLocalDataSource
import app.rebates.RebatesApiDataSource
import auth.ShopperAccount
import auth.ZalteVoSource
import com.caltano.platform.data.loyalty.rebates.DefaultRebatesRemoteDataSource
import com.caltano.platform.swiftlyservice.PlatformTestClients.config
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.loyalty.api.RebatesActiveRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RebatesClippedRoutesApi
import kotlinx.coroutines.Dispatchers
import servers.LocalWebServices

/** Test helper: the rebates interactor as the app layers it (routes, remote source, in-memory store, repository) on the local platform server, for the shopper (none: signed out), with no home store. */
fun localRebates(services: LocalWebServices, shopper: String?, account: ZalteVoSource = ShopperAccount(shopper)): RebateClient {
    val requester = ShopperRequester("http://" + services.server.host(), shopper)
    val routes = RebatesApiDataSource(
        RebatesActiveRoutesApi(requester, httpClient, false, errorHandler),
        RebatesClippedRoutesApi(requester, httpClient, false, errorHandler),
    )
    // Each call makes its own in-memory local store, so clients built here share no cached
    // rebates.
    val repository = DefaultRebatesRepository(DefaultRebatesRemoteDataSource(config, routes), InMemoryRebatesLocalDataSource(Dispatchers.IO))
    // Any request for a store name fails the test with an AssertionError, which shows that the
    // rebate paths under test never look up the home store.
    val noStore = object : NameFetcher {
        override suspend fun lookupNameResult(storeId: String) = throw AssertionError("no store is selected")
    }
    return DefaultRebatesInteractor(Dispatchers.IO, repository, account, DefaultStoreStoreStateNameInteractor(noStore))
}
