/*
 * Builds the SDK session graph against the local web server and asks its auth state machine to
 * refresh. The host's token and anonymous id are answered through SdkStringValueProvider request
 * flows. session() wires the service and session module lists, starts one responder per provider,
 * runs refresh, and then cancels the responders. A known session token yields an authenticated
 * state for shopper-1, and an unknown one leaves the state anonymous.
 */
package app.di4

import analytics.events.AnalyticsEvent
import analytics.events.Logger
import app.auth3.SdkStringValueProvider
import app.config.ConfigProvider
import app.config.ServiceEnvironmentConfiguration
import app.di.sessions.SessionModules
import app.di9.Qualifiers
import app.http.HttpClient
import app.shopper.account.ZalteVoAuthenticationData
import app.util2.Clock
import auth.AuthState
import auth.AuthStateMachine
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import failure.Failure
import flow.FlowCollector
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import servers.LocalWebServices

/** The SDK's session from the host's session token: traded on the shopper-token route for the shopper's token. */
@RunWith(RobolectricTestRunner::class)
class ShopperSessionTest {
    @get:Rule
    val services = LocalWebServices()

    private fun session(sessionToken: String): AuthState<ZalteVoAuthenticationData> = runBlocking {
        val env = ServiceEnvironmentConfiguration("http://" + services.server.host(), "", "", "DEV", "")
        val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConfigProvider::class.java)) { _, _, _ -> env } as ConfigProvider
        val logger = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Logger::class.java)) { _, _, _ -> null } as Logger
        val koin = koinApplication {
            modules(ServiceModules().createModules() + SessionModules().modules + module {
                single<CoroutineDispatcher>(Qualifiers.ioDispatcherQualifier) { Dispatchers.Unconfined }
                single<CoroutineDispatcher>(Qualifiers.backgroundDispatcherQualifier) { Dispatchers.IO }
                single { config }
                single<Logger> { logger }
                single<HttpClient> { httpClient }
                single<FlowCollector> { errorHandler }
                single<Clock> { object : Clock { override fun clear() {} } }
            })
        }.koin
        // The host app answers each request for its session token and anonymous id, as the React Native bridge does.
        val hosts = listOf(CallbackQualifiers.tokenQualifier to sessionToken, CallbackQualifiers.anonymousIdQualifier to "anon-1").map { (qualifier, value) ->
            val provider = koin.get<SdkStringValueProvider>(qualifier)
            // UNDISPATCHED starts collecting at once, so the collector is subscribed before
            // refresh runs. Each request is answered in a child coroutine after 10 ms with
            // setValue(request id, value).
            launch(start = CoroutineStart.UNDISPATCHED) {
                provider.requestIdFlow.collect { launch { delay(10); provider.setValue(it.value, value) } }
            }
        }
        // The collectors never end on their own, and runBlocking waits for its children, so they
        // are cancelled once refresh has returned its state.
        koin.get<AuthStateMachine<Any, ZalteVoAuthenticationData, Failure>>().refresh().also { hosts.forEach { it.cancel() } }
    }

    @Test
    fun theHostsSessionSignsInItsShopper() {
        val state = session("session-ada")
        // The cast throws ClassCastException, failing the test, if refresh did not end
        // authenticated.
        assertEquals("shopper-1", (state as AuthState.AuthStateAuthenticated).authenticationData.userId)
    }

    @Test
    fun anUnknownSessionLeavesTheShopperAnonymous() {
        assertTrue(session("session-nobody") is AuthState.AuthStateAnonymous)
    }
}
