/*
 * Builds an isolated Koin graph from the account and service module lists, plus a small module
 * that provides the HTTP client, the error handler, an always-signed-in session, a proxied config
 * and the clock. It then checks what the service module binds. The single test checks three
 * things: the settings store joins the clearables set, the settings repository keeps the
 * app-rating time, and both sign-in repositories resolve.
 */
package app.di2

import app.account2.AccountModuleProvider
import app.auth.SettingsLocalDataSource
import app.config.ConfigProvider
import app.config.ServiceEnvironmentConfiguration
import app.di.declareSet
import app.di9.Qualifiers
import app.http.HttpClient
import app.shopper.account.ZalteVoAuthenticationData
import app.util2.SystemTimeProvider
import auth.AuthState
import auth.AuthStateMachine
import authdata.CustomPhoneAuthRepository
import authdata.SettingsRepository
import com.caltano.platform.framework.data.cache.SwiftlyContextInitializer
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import failure.Failure
import flow.FlowCollector
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import shopperauth.ShopperIdAuthRepository

/** The SDK graph's service module: settings, phone sign-in and shopper-id sign-in bound over the account module. */
@RunWith(RobolectricTestRunner::class)
class ServiceModuleTest {
    @Test
    fun theServiceModuleKeepsTheRatingTimeAndListsItsSettingsStoreAmongTheClearables() = runBlocking {
        // Runs first, with the Robolectric application, before any binding is resolved.
        SwiftlyContextInitializer().create(RuntimeEnvironment.getApplication())
        val env = ServiceEnvironmentConfiguration("http://127.0.0.1:1", "", "", "DEV", "")
        // The proxy returns the same environment object for every ConfigProvider method, whatever
        // its name.
        val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConfigProvider::class.java)) { _, _, _ -> env } as ConfigProvider
        // The session is always authenticated as shopper-1. refresh and reload return the current
        // state unchanged. getData casts that state, which holds because the flow is never
        // reassigned.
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
            modules(AccountModuleProvider().getModules() + ServiceModule().getModules() + module {
                single<HttpClient> { httpClient }
                single<FlowCollector> { errorHandler }
                single<AuthStateMachine<Any, ZalteVoAuthenticationData, Failure>> { session }
                single<ConfigProvider> { config }
                single { SystemTimeProvider }
                // Declares the empty clearables set so that modules can add to it; the first
                // assertion finds the settings local data source among its entries.
                declareSet<Any>(Qualifiers.clearablesQualifier)
            })
        }.koin

        assertTrue(koin.get<Set<Any>>(Qualifiers.clearablesQualifier).any { it is SettingsLocalDataSource })
        val settings = koin.get<SettingsRepository>()
        // The timestamp is written and then read back; data!! throws if the read carries no data,
        // and the value must be above zero.
        settings.setAppRatingLastRequestTimestamp()
        assertTrue(settings.getAppRatingLastRequestTimestamp().data!! > 0L)
        assertNotNull(koin.get<CustomPhoneAuthRepository>())
        assertNotNull(koin.get<ShopperIdAuthRepository>())
    }
}
