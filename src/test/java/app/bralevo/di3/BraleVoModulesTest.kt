/*
 * Loads the receipt-scan modules after a host module. The host module supplies the shopper-1
 * requester under the authorized-requester qualifier, the HTTP client, the error handler, the
 * scanner routes client and the clearables set. The test checks that the resolved local store is
 * among the clearables and that the remote source fetches an animation from the local server.
 */
package app.bralevo.di3

import app.di.declareSet
import app.di9.Qualifiers
import app.http.HttpClient
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.bralevo.api.ScanRoutesApi
import flow.FlowCollector
import flow.OperationWrapper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import remote.ReceiptScanRemoteSource
import scansource.ReceiptScanLocalDataSource
import servers.LocalWebServices

/** The receipt-scan graph module: its remote source reaches the scanner routes of the local platform server, its local store joins the clearables. */
@RunWith(RobolectricTestRunner::class)
class BraleVoModulesTest {
    @get:Rule
    val services = LocalWebServices()

    @Test
    fun theModuleWiresTheScanSourcesToTheScannerRoutes() = runBlocking {
        val requester = ShopperRequester("http://" + services.server.host(), "shopper-1")
        val host = module {
            single<OperationWrapper>(Qualifiers.zalteVoAuthorizedRequesterQualifier) { requester }
            single<HttpClient> { httpClient }
            single<FlowCollector> { errorHandler }
            // The routes client is built on the same requester, so its calls reach the local
            // server as shopper-1.
            single { ScanRoutesApi(requester, httpClient, false, errorHandler) }
            declareSet<Any>(Qualifiers.clearablesQualifier)
        }
        val koin = koinApplication { modules(listOf(host) + BraleVoModules().modules()) }.koin

        val local = koin.get<ReceiptScanLocalDataSource>()
        assertTrue(koin.get<Set<Any>>(Qualifiers.clearablesQualifier).contains(local))
        val animation = koin.get<ReceiptScanRemoteSource>().getAnimation().data!!
        // The URL doubles as the failure message, so a failing run shows what came back.
        assertTrue(animation.animationUrl, animation.animationUrl.endsWith(".json"))
    }
}
