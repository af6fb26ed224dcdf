/*
 * Runs the account repository against the local server with real clients and a device store named
 * shopper-account. It checks what is read from the server, what survives the server stopping, and
 * what clears or replaces the stored account. Each call to repository builds a fresh remote source
 * and store from the shopper id given.
 */
package app.auth

import app.shopper.account.ShopperAttributes
import com.caltano.platform.framework.data.cache.SwiftlyContextInitializer
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.consumer.api.AccountDeleteApi
import com.caltano.platform.swiftlyservice.consumer.api.AccountMetadataApi
import com.caltano.platform.swiftlyservice.consumer.api.AccountRegisterApi
import com.caltano.platform.swiftlyservice.consumer.api.AccountSelfApi
import com.caltano.platform.swiftlyservice.consumer.api.AccountUpdateApi
import com.caltano.platform.swiftlyservice.consumer.api.DefaultApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.LocalWebServices
import zaltevo.DefaultZalteVoLocalDataSource
import zaltevo.DefaultZalteVoRemoteDataSource

/** The shopper's account from the local platform server, kept on the device by the account repository. */
@RunWith(RobolectricTestRunner::class)
class ZalteVoRepositoryTest {
    @get:Rule
    val services = LocalWebServices()

    @Before
    fun startUp() {
        // Gives the platform's cache layer the Robolectric application before each test, ahead of
        // any store access.
        SwiftlyContextInitializer().create(RuntimeEnvironment.getApplication())
    }

    private fun repository(shopper: String?): DefaultZalteVoRepository {
        val requester = ShopperRequester("http://" + services.server.host(), shopper)
        val remote = DefaultZalteVoRemoteDataSource(
            AccountRegisterApi(requester, httpClient, false, errorHandler), AccountUpdateApi(requester, httpClient, false, errorHandler),
            AccountMetadataApi(requester, httpClient, false, errorHandler), AccountSelfApi(requester, httpClient, false, errorHandler),
            AccountDeleteApi(requester, httpClient, false, errorHandler),
        )
        // Every repository built here uses the same store name, so a second repository reads what
        // an earlier one stored.
        return DefaultZalteVoRepository(remote, DefaultZalteVoLocalDataSource("shopper-account"), DefaultApi(requester, httpClient, false, errorHandler))
    }

    @Test
    fun theAccountIsKeptOnTheDeviceUntilCleared() = runBlocking {
        val accounts = repository("shopper-1")
        assertEquals("ada@example.com", accounts.fetchAccountCached(false).data!!.attributes.email)
        // With the server stopped, the account can only come from the device store, so the new
        // repository's answer shows the first fetch was stored.
        services.server.stop()
        assertEquals("shopper-1", repository("shopper-1").fetchAccountCached(false).data!!.swiftlyShopperId)
        // The test expects this call to drop the stored account: the next cached read, with the
        // server still down, has no data.
        accounts.fetchShopperId()
        assertEquals(null, accounts.fetchAccountCached(false).data)
    }

    @Test
    fun onlyACreatedAccountReplacesTheStoredOne() = runBlocking {
        val accounts = repository(null)
        val grace = ShopperAttributes("Grace", "Hopper", null, null, "grace@example.com", "10001", null, null, null,
            true, false, null, null, true, password = "cobol59")
        // Registering Grace creates shopper-3 on the local server and stores that account.
        assertEquals("shopper-3", accounts.fetchAccount(grace).data!!.swiftlyShopperId)
        // Registering again with Ada's email gives no account, and the read after the server stops
        // shows the stored account is still Grace's.
        assertEquals(null, accounts.fetchAccount(grace.copy(email = "ada@example.com")).data)
        services.server.stop()
        assertEquals("grace@example.com", accounts.fetchAccountCached(false).data!!.attributes.email)
    }
}
