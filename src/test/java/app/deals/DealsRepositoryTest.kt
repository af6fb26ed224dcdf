/*
 * Reads deals through DealsRepositoryAdapter over DefaultDealsRepository, whose remote source
 * wraps the deal routes for shopper-1 and whose local source is in memory. The stack is lazy, so
 * the server host is read inside the test, after the rule has set the server up. The first test's
 * calls run in order, with the full list fetched first.
 */
package app.deals

import com.caltano.platform.feature.deals.models.DealFlag
import com.caltano.platform.swiftlyservice.PlatformTestClients.config
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.loyalty.api.DealRoutesApi
import deals.data.DefaultDealsRemoteDataSource
import deals.data.InMemoryDealsDataSource
import deals.data.RemoteDealsDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.LocalWebServices

/** The banner's deals (all, a store's, nearby, one by id) through the adapter, repository, sources and client, on the local platform server. */
@RunWith(RobolectricTestRunner::class)
class DealsRepositoryTest {
    @get:Rule
    val services = LocalWebServices()

    private val deals by lazy {
        val api = DealRoutesApi(ShopperRequester("http://" + services.server.host(), "shopper-1"), httpClient, false, errorHandler)
        DealsRepositoryAdapter(DefaultDealsRepository(DefaultDealsRemoteDataSource(RemoteDealsDataSource(api), config), InMemoryDealsDataSource(Dispatchers.IO)))
    }

    @Test
    fun theBannersDealsWithoutAgeRestrictedOnes() = runBlocking {
        val all = deals.fetchDeals(false).data!!
        assertEquals(listOf("deal-1", "deal-2"), all.map { it.id })
        assertEquals("Fresh Farms" to DealFlag.Featured, all[0].brandName to all[0].category?.flag)
        // deal-2's brand name reads as an empty string, not null.
        assertEquals("", all[1].brandName)
        // one of the listed deals is answered from the device
        assertEquals("Half price", deals.fetchDeal("deal-2", false).data!!.title)

        // fetchDealsByCategory given s-1 yields only deal-1, and the nearby call given a latitude
        // and longitude yields only deal-2.
        assertEquals(listOf("deal-1"), deals.fetchDealsByCategory("s-1", false).data!!.map { it.id })
        assertEquals(listOf("deal-2"), deals.fetchDealsNearby(37.7235, -122.4547, false).data!!.map { it.id })
    }

    @Test
    fun anUnknownDealFails() = runBlocking {
        // The server does not know deal-9, so with true passed the fetch comes back with an error.
        assertTrue(deals.fetchDeal("deal-9", true).error != null)
    }
}
