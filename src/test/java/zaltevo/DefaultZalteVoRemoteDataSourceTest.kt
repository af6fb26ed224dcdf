/*
 * Registers a shopper through DefaultZalteVoRemoteDataSource and checks the result. The data
 * source is built from five account APIs, and all of them send requests to the LocalWebServices
 * server. One test reads back the shopper id and e-mail from a registration that the server
 * accepts. The other test expects a refused registration to come back as a Failure.Unexpected
 * error instead of data. The two tests differ only in the e-mail address they send.
 */
package zaltevo

import app.shopper.account.ShopperAttributes
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.consumer.api.AccountDeleteApi
import com.caltano.platform.swiftlyservice.consumer.api.AccountMetadataApi
import com.caltano.platform.swiftlyservice.consumer.api.AccountRegisterApi
import com.caltano.platform.swiftlyservice.consumer.api.AccountSelfApi
import com.caltano.platform.swiftlyservice.consumer.api.AccountUpdateApi
import failure.Failure
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.LocalWebServices

@RunWith(RobolectricTestRunner::class)
class DefaultZalteVoRemoteDataSourceTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Lazy, so services.server is first read inside a test body, after JUnit has applied the rule.
     */
    private val accounts by lazy {
        val requester = ShopperRequester("http://" + services.server.host(), null)
        DefaultZalteVoRemoteDataSource(
            AccountRegisterApi(requester, httpClient, false, errorHandler), AccountUpdateApi(requester, httpClient, false, errorHandler),
            AccountMetadataApi(requester, httpClient, false, errorHandler), AccountSelfApi(requester, httpClient, false, errorHandler),
            AccountDeleteApi(requester, httpClient, false, errorHandler),
        )
    }

    /**
     * Only the e-mail changes between tests; the names, postcode, flags and password are fixed.
     */
    private fun attributes(email: String) = ShopperAttributes("Grace", "Hopper", null, null, email, "10001", null, null, null,
        true, false, null, null, true, password = "cobol59")

    @Test
    fun aRegisteredAccountIsReadBackAsTheServerReportsIt() = runBlocking {
        // If registration failed, data is null and !! throws a NullPointerException before any
        // assertion runs.
        val account = accounts.createZalteVo(attributes("grace@example.com")).data!!
        // The shopper id comes from the server's answer, not from the attributes that were sent.
        assertEquals("shopper-3", account.swiftlyShopperId)
        assertEquals("grace@example.com", account.attributes.email)
    }

    @Test
    fun aRefusedRegistrationIsAnUnexpectedFailure() = runBlocking {
        val refused = accounts.createZalteVo(attributes("ada@example.com"))
        // This is a type check, so any Failure.Unexpected passes, whatever it carries.
        assertTrue(refused.error is Failure.Unexpected)
    }
}
