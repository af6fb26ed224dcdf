/*
 * Builds the nearby-stores stack by hand on the local server. The stack is the challenge routes
 * API, an adapter and remote source that read the tenant from a proxy config, a repository with an
 * in-memory local store, and the interactor. One test runs the stack through NearbyStoresViewModel
 * and checks the ordered rows. The other calls the interactor twice at the same point and stops
 * the server between the calls, so the second answer can only come from the local store.
 */
package nearbystores

import app.config.ConfigProvider
import app.config.TenantConfiguration
import app.events.testViewModelDependencies
import app.map.route.DefaultNearbyStoresRemoteDataSource
import app.map.route.InMemoryNearbyStoresLocalDataSource
import app.map.route.NearbyStoresApiAdapter
import com.caltano.platform.framework.config.ServiceEnvironment
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.loyalty.api.ChallengesRoutesApi
import com.caltano.platform.ui.loyalty.nearbystores.NearbyStoresArguments
import com.caltano.platform.ui.loyalty.nearbystores.NearbyStoresViewModel
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.LocalWebServices

/** The stores taking part in a challenge near a position, through the view model, interactor, repository and client, on the local platform server. */
@RunWith(RobolectricTestRunner::class)
class ChallengeNearbyStoresTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * The proxy answers only getTenantConfig, with tenant-1 on DEV; any other ConfigProvider call
     * throws with the method name, so a new config read on this path fails the test.
     */
    private val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConfigProvider::class.java)) { _, m, _ ->
        if (m.name == "getTenantConfig") TenantConfiguration("tenant-1", "banner-1", ServiceEnvironment.DEV)
        else throw UnsupportedOperationException(m.name)
    } as ConfigProvider

    /**
     * This is lazy, so the server host is read only inside a test, and it is built once per test,
     * so both calls of the second case share one in-memory store.
     */
    private val interactor by lazy {
        val api = ChallengesRoutesApi(ShopperRequester("http://" + services.server.host(), "shopper-1"), httpClient, false, errorHandler)
        DefaultNearbyStoresInteractor(Dispatchers.IO, DefaultNearbyStoresRepository(
            DefaultNearbyStoresRemoteDataSource(NearbyStoresApiAdapter(api), config), InMemoryNearbyStoresLocalDataSource(Dispatchers.IO)))
    }

    @Test
    fun theChallengesStoresShowNearestFirst() = runBlocking {
        val model = NearbyStoresViewModel(Dispatchers.Unconfined, testViewModelDependencies(), interactor).apply {
            // The point given for challenge ch-1 is where Ocean Avenue sorts first, at 0.0 mi.
            attach(NearbyStoresArguments.SpecificLocation("ch-1", 37.7235f, -122.4547f))
            activate()
        }
        // Waits on the state flow for the first loaded state and fails after ten seconds instead
        // of hanging.
        val state = withTimeout(10_000) { model.viewStateFlow.first { it.commonViewState.dataLoadState == LoadState.Loaded } }
        assertEquals(listOf("Ocean Avenue", "Market Street"), state.nearbyStores!!.map { it.rowText })
        assertEquals("0.0 mi", state.nearbyStores!!.first().statusTagText)
    }

    @Test
    fun aSecondAskAtTheSamePlaceIsAnsweredFromTheDevice() = runBlocking {
        // This point differs from the view model case, and both of the challenge's stores come
        // back from the server.
        assertEquals(2, interactor.getNearbyStores(false, "ch-1", 37.7793f, -122.4193f).data!!.size)
        // With the server stopped, the repeated ask can succeed only from the local store that the
        // first call filled.
        services.server.stop()
        // The same challenge and coordinates give the same order, with Market Street first at this
        // point.
        assertEquals("Market Street", interactor.getNearbyStores(false, "ch-1", 37.7793f, -122.4193f).data!!.first().storeLocation)
    }
}
