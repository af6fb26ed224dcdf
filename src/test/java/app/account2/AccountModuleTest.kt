/*
 * Builds the account module's Koin graph next to a host module. The host module supplies the
 * shared HTTP client and error handler, a session held in the authenticated state, and a
 * configuration that points at the local server. The test then reads the shopper's account through
 * the graph and checks which single store the module adds to the clearables set.
 */
package app.account2

import app.config.ConfigProvider
import app.config.ServiceEnvironmentConfiguration
import app.di.declareSet
import app.di9.Qualifiers
import app.http.HttpClient
import app.shopper.account.ZalteVoAuthenticationData
import auth.AuthState
import auth.AuthStateMachine
import com.caltano.platform.framework.data.cache.SwiftlyContextInitializer
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import failure.Failure
import flow.FlowCollector
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.LocalWebServices
import zaltevo.AccountService
import zaltevo.DefaultZalteVoLocalDataSource

/** The account part of the SDK's Koin graph: its clients run as the session's shopper against the configured server. */
@RunWith(RobolectricTestRunner::class)
class AccountModuleTest {
    @get:Rule
    val services = LocalWebServices()

    @Test
    fun theGraphReadsTheSessionShoppersAccountAndListsItsStoreAmongTheClearables() = runBlocking {
        SwiftlyContextInitializer().create(RuntimeEnvironment.getApplication())
        // The first argument carries the local server's address; the other fields are empty
        // strings apart from DEV.
        val env = ServiceEnvironmentConfiguration("http://" + services.server.host(), "", "", "DEV", "")
        // The dynamic proxy answers every ConfigProvider method with this same environment object,
        // whatever method or arguments are used, so the graph sees this server from any config
        // lookup.
        val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConfigProvider::class.java)) { _, _, _ -> env } as ConfigProvider
        // The session never leaves the authenticated state: refresh and reload return the current
        // state unchanged. getData casts that state, which throws if the flow were ever set to
        // another state.
        val session = object : AuthStateMachine<Any, ZalteVoAuthenticationData, Failure> {
            val flow = MutableStateFlow<AuthState<ZalteVoAuthenticationData>>(
                AuthState.AuthStateAuthenticated(ZalteVoAuthenticationData("shopper-1", "token-shopper-1", Long.MAX_VALUE)))
            override fun getState() = flow.value
            override fun getStateFlow() = flow
            override fun getData() = (flow.value as AuthState.AuthStateAuthenticated).authenticationData
            override suspend fun refresh() = flow.value
            override suspend fun reload() = flow.value
        }
        val koin = koinApplication {
            modules(AccountModuleProvider().getModules() + module {
                single<HttpClient> { httpClient }
                single<FlowCollector> { errorHandler }
                single<AuthStateMachine<Any, ZalteVoAuthenticationData, Failure>> { session }
                single<ConfigProvider> { config }
                // The clearables set is declared under its qualifier here, and the last assertion
                // expects the account module to have added exactly one member to it.
                declareSet<Any>(Qualifiers.clearablesQualifier)
            })
        }.koin

        assertEquals("ada@example.com", koin.get<AccountService>().getZalteVo().data!!.attributes.email)
        // single() fails on an empty set or on one with several entries, so the module must
        // register only the device account store as clearable.
        assertTrue(koin.get<Set<Any>>(Qualifiers.clearablesQualifier).single() is DefaultZalteVoLocalDataSource)
    }
}
