package auth

import app.auth.DefaultZalteVoRepository
import app.config.AuthenticationConfiguration
import app.config.ConfigProvider
import app.shopper.account.ZalteVoAuthenticationData
import app.tenant.account.ZalteVoRepository
import com.caltano.platform.domain.auth.UnauthenticatedReason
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
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.LocalWebServices
import zaltevo.DefaultZalteVoLocalDataSource
import zaltevo.DefaultZalteVoRemoteDataSource

/** The session's shopper account: loaded from the local platform server when the session signs in, dropped when it signs out. */
@RunWith(RobolectricTestRunner::class)
class ZalteVoInteractorTest {
    @get:Rule
    val services = LocalWebServices()

    private val session = MutableStateFlow<AuthState<AuthSession>>(AuthState.AuthStateAuthenticating())

    private fun interactor(): ZalteVoInteractor {
        SwiftlyContextInitializer().create(RuntimeEnvironment.getApplication())
        val requester = ShopperRequester("http://" + services.server.host(), "shopper-1")
        val remote = DefaultZalteVoRemoteDataSource(
            AccountRegisterApi(requester, httpClient, false, errorHandler), AccountUpdateApi(requester, httpClient, false, errorHandler),
            AccountMetadataApi(requester, httpClient, false, errorHandler), AccountSelfApi(requester, httpClient, false, errorHandler),
            AccountDeleteApi(requester, httpClient, false, errorHandler),
        )
        val accounts = DefaultZalteVoRepository(remote, DefaultZalteVoLocalDataSource("shopper-account"), DefaultApi(requester, httpClient, false, errorHandler))
        val machine = object : AuthStateMachine<Unit, AuthSession, Unit> {
            override fun getState() = session.value
            override fun getStateFlow() = session
            override fun getData() = null
            override suspend fun refresh() = session.value
            override suspend fun reload() = session.value
        }
        val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConfigProvider::class.java)) { _, _, _ -> AuthenticationConfiguration() } as ConfigProvider
        val logger = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(analytics.events.Logger::class.java)) { _, _, _ -> null } as analytics.events.Logger
        return ZalteVoInteractor(Dispatchers.IO, machine, accounts, object : ZalteVoRepository {}, logger, config)
    }

    @Test
    fun signingInLoadsTheShoppersAccountAndSigningOutDropsIt() = runBlocking {
        val accounts = interactor()
        session.value = AuthState.AuthStateAuthenticated(ZalteVoAuthenticationData("shopper-1", "token-shopper-1", Long.MAX_VALUE))
        val signedIn = withTimeout(5000) { accounts.authenticatedAccountFlow.first { it?.zalteVo != null } }!!
        assertEquals("ada@example.com", signedIn.zalteVo!!.attributes.email)
        assertEquals("shopper-1", accounts.getShopperId())

        session.value = AuthState.AuthStateUnauthenticated("shopper-1", UnauthenticatedReason.NO_AUTH_DATA)
        assertEquals(null, withTimeout(5000) { accounts.authenticatedAccountFlow.first { it?.authStatus is AuthState.AuthStateUnauthenticated<*> } }!!.zalteVo)
        assertEquals(null, accounts.accountFlow.first())
    }
}
