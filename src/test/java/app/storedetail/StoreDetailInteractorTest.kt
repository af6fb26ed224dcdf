/*
 * Wires the store-detail chain by hand: the store API on the local server, then the remote data
 * source, the repository and the interactor. The same interactor feeds both the home-store
 * interactor for shopper s-1 and the current-store row view model. The row is activated and polled
 * until it shows content. Then the store the home interactor now holds is checked field by field,
 * down to its timezone, hours, phone numbers and amenities, as parsed from the server's answer.
 */
package app.storedetail

import app.config.ConfigProvider
import app.config.StoreLocatorConfiguration
import app.events.testViewModelDependencies
import auth.ShopperAccount
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.consumer.api.StoresIdSelfApi
import com.caltano.platform.ui.componentCore.StoreViewState
import com.syvinor.shake.waitFor
import feature.currentstore.presentation.DefaultUsersCurrentStoreViewModel
import feature.currentstore.presentation.UsersCurrentStoreArguments
import java.lang.reflect.Proxy
import java.time.DayOfWeek
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import platform.store.HomeUserStoreInteractor
import servers.LocalWebServices
import store.detail.model.HourlyInfo
import store.detail.repo.DefaultStoreDetailRemoteDataSource
import store.detail.repo.DefaultStoreDetailRepository

/** The shopper's selected store, its details from the store route of the local platform server, on the current-store row. */
@RunWith(RobolectricTestRunner::class)
class StoreDetailInteractorTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * A reflective ConfigProvider that answers only getStoreLocatorConfig; any other call throws,
     * so the test fails if the chain reads another setting.
     */
    private val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConfigProvider::class.java)) { _, m, _ ->
        if (m.name == "getStoreLocatorConfig") StoreLocatorConfiguration(showStoreNameInSearchResults = true)
        else throw UnsupportedOperationException(m.name)
    } as ConfigProvider

    @Test
    fun theSelectedStoresDetailsShowFromTheServer() = runBlocking {
        val api = StoresIdSelfApi(ShopperRequester("http://" + services.server.host(), "shopper-1"), httpClient, false, errorHandler)
        // The interactor loads on the IO dispatcher; the row view model uses Unconfined, so its
        // state changes on whichever thread delivers the result.
        val details = DefaultStoreDetailInteractor(DefaultStoreDetailRepository(DefaultStoreDetailRemoteDataSource(api)), Dispatchers.IO, config)
        val deps = testViewModelDependencies()
        // The shopper account carries store s-1, which is the store whose details are loaded and
        // shown.
        val home = HomeUserStoreInteractor(Dispatchers.IO, ShopperAccount("shopper-1", "s-1"), deps.logger, details)
        val row = DefaultUsersCurrentStoreViewModel(Dispatchers.Unconfined, deps, details, home).apply {
            attach(UsersCurrentStoreArguments(storeLocatorEnabled = true))
            activate()
        }
        // Polls until the row's store locator state becomes Content.
        waitFor { row.viewState.storeLocatorViewState is StoreViewState.Content }
        val shown = row.viewState.storeLocatorViewState as StoreViewState.Content
        assertEquals("s-1" to "Market Street", shown.id to shown.title)
        // By the time the row shows content, the home interactor holds the loaded store; the !!
        // fails the test otherwise.
        val store = home.currentStore!!
        assertEquals("1 Market St" to "San Francisco, CA 94103", store.address to store.address2)
        assertEquals("America/Los_Angeles", store.timezone?.id)
        // The timetable holds only the two days asserted; any other day would make the maps
        // unequal.
        assertEquals(mapOf(DayOfWeek.MONDAY to HourlyInfo("07:00", "22:00"), DayOfWeek.SUNDAY to HourlyInfo("08:00", "20:00")), store.timetable)
        assertEquals(listOf("Main" to "415-555-0101", "Pharmacy" to "415-555-0102"), store.phoneNumbers.map { it.name to it.value })
        assertEquals(listOf("ATM", "PRODUCE") to true, store.amenities to store.ecommerceEnabled)
    }
}
