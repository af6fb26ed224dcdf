/*
 * Builds a ZalteVoInteractor against the local platform server. Account API clients that share one
 * shopper requester feed a repository, and the session comes from a MutableStateFlow the caller
 * owns. Tests set that flow's value to move the interactor between signed in and signed out.
 * Results arrive on Dispatchers.IO, so callers must wait for them.
 */
package auth

import app.auth.DefaultZalteVoRepository
import app.config.AuthenticationConfiguration
import app.config.ConfigProvider
import app.tenant.account.ZalteVoRepository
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
import org.robolectric.RuntimeEnvironment
import zaltevo.DefaultZalteVoLocalDataSource
import zaltevo.DefaultZalteVoRemoteDataSource

/** The session's shopper account (`ZalteVoInteractor`) over the consumer clients of the local platform server at [host], as "shopper-1". */
fun localZalteVoInteractor(host: String, session: MutableStateFlow<AuthState<AuthSession>>): ZalteVoInteractor {
    // The context initializer runs on the Robolectric application before any data source is built,
    // so keep it first.
    SwiftlyContextInitializer().create(RuntimeEnvironment.getApplication())
    val requester = ShopperRequester("http://$host", "shopper-1")
    // All five account clients share the same requester, HTTP client, error handler and false
    // flag.
    val remote = DefaultZalteVoRemoteDataSource(
        AccountRegisterApi(requester, httpClient, false, errorHandler), AccountUpdateApi(requester, httpClient, false, errorHandler),
        AccountMetadataApi(requester, httpClient, false, errorHandler), AccountSelfApi(requester, httpClient, false, errorHandler),
        AccountDeleteApi(requester, httpClient, false, errorHandler),
    )
    // The repository joins the remote source, a local source named shopper-account and the default
    // API client.
    val accounts = DefaultZalteVoRepository(remote, DefaultZalteVoLocalDataSource("shopper-account"), DefaultApi(requester, httpClient, false, errorHandler))
    val machine = localSessionMachine(session)
    // Every call on this proxy returns a new AuthenticationConfiguration, whatever the method, so
    // a method with another return type would fail at the cast.
    val config = Proxy.newProxyInstance(ConfigProvider::class.java.classLoader, arrayOf(ConfigProvider::class.java)) { _, _, _ -> AuthenticationConfiguration() } as ConfigProvider
    // Every logger call returns null, which only suits methods that return Unit or a nullable
    // type.
    val logger = Proxy.newProxyInstance(ConfigProvider::class.java.classLoader, arrayOf(analytics.events.Logger::class.java)) { _, _, _ -> null } as analytics.events.Logger
    return ZalteVoInteractor(Dispatchers.IO, machine, accounts, object : ZalteVoRepository {}, logger, config)
}

/** The host's session state machine over [session]. */
fun localSessionMachine(session: MutableStateFlow<AuthState<AuthSession>>): AuthStateMachine<Unit, AuthSession, Unit> =
    object : AuthStateMachine<Unit, AuthSession, Unit> {
        override fun getState() = session.value
        override fun getStateFlow() = session
        override fun getData() = null
        // Refresh and reload change nothing and only report the flow's current value.
        override suspend fun refresh() = session.value
        override suspend fun reload() = session.value
    }
