/*
 * Runs ZalteVoAuthorizedRequester and UserContextRequester against the LocalWebServices server.
 * Each test uses a fake session and a proxy ConfigProvider that answers only the base-URL lookup.
 * The fake session reports a fixed AuthState; refresh() switches it to a chosen state and counts
 * the call, so a test can check how often the requester refreshed. The tests cover signing in as
 * the session's shopper, refreshing an expired token once before a call, and an authorized-only
 * cart call failing as Unauthorized after two refreshes. A last test has UserContextRequester
 * serve a plain call but refuse an authorized-only one as Unexpected.
 */
package zaltevo

import app.config.ConfigProvider
import app.config.ServiceEnvironmentConfiguration
import app.shopper.account.ZalteVoAuthenticationData
import auth.AuthState
import auth.AuthStateMachine
import com.caltano.platform.domain.auth.UnauthenticatedReason
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.consumer.api.AccountSignInApi
import com.caltano.platform.swiftlyservice.consumer.model.AccountSignIn
import com.caltano.platform.swiftlyservice.shoppingcart.api.ShoppingCartApi
import failure.Failure
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.LocalWebServices

@RunWith(RobolectricTestRunner::class)
class ZalteVoAuthorizedRequesterTest {
    @get:Rule
    val services = LocalWebServices()

    /** A session whose refresh() moves to the state given, counting the refreshes. */
    private class Session(state: AuthState<ZalteVoAuthenticationData>, val afterRefresh: AuthState<ZalteVoAuthenticationData> = state) :
        AuthStateMachine<Any, ZalteVoAuthenticationData, Failure> {
        // One flow backs getState, getStateFlow and getData, so a refresh changes what all three
        // report.
        val flow = MutableStateFlow(state)
        var refreshes = 0
        override fun getState() = flow.value
        override fun getStateFlow() = flow
        // Null unless the current state is authenticated.
        override fun getData() = (flow.value as? AuthState.AuthStateAuthenticated)?.authenticationData
        // Returns afterRefresh and counts the call. When afterRefresh is left at its default, the
        // state stays the same, so an unauthenticated session stays unauthenticated on every
        // refresh.
        override suspend fun refresh() = afterRefresh.also { refreshes++; flow.value = it }
        override suspend fun reload() = flow.value
    }

    /** The environment setting the requester reads its base URL from, pointed at the local server. */
    private val config by lazy {
        val env = ServiceEnvironmentConfiguration("http://" + services.server.host(), "", "", "DEV", "")
        // A dynamic proxy that handles only getServiceEnvironmentConfig; any other ConfigProvider
        // method throws UnsupportedOperationException, so the test fails if the requester reads
        // other settings.
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConfigProvider::class.java)) { _, m, _ ->
            if (m.name == "getServiceEnvironmentConfig") env else throw UnsupportedOperationException(m.name)
        } as ConfigProvider
    }

    /**
     * The token is built from the user: "shopper-1" gives "token-shopper-1". The tests pass
     * Long.MAX_VALUE for a live token and 0 for an expired one.
     */
    private fun authenticated(user: String, expiresAt: Long) =
        AuthState.AuthStateAuthenticated(ZalteVoAuthenticationData(user, "token-$user", expiresAt))

    @Test
    fun signInGoesToTheConfiguredServerAsTheSessionsShopper() = runBlocking {
        val requester = ZalteVoAuthorizedRequester(Session(authenticated("shopper-1", Long.MAX_VALUE)), config, errorHandler)
        val answer = AccountSignInApi(requester, httpClient, false, errorHandler).accountResourceSignIn(AccountSignIn("lovelace1")).data!!
        assertEquals(200, answer.code)
        assertTrue(answer.body.contains("\"token\":\"token-shopper-1\""))
    }

    @Test
    fun anExpiredTokenIsRefreshedBeforeTheCall() = runBlocking {
        // Starts with an expiry of 0; a refresh switches the session to shopper-2 with a live
        // token.
        val session = Session(authenticated("shopper-1", 0), afterRefresh = authenticated("shopper-2", Long.MAX_VALUE))
        val requester = ZalteVoAuthorizedRequester(session, config, errorHandler)
        val answer = AccountSignInApi(requester, httpClient, false, errorHandler).accountResourceSignIn(AccountSignIn("enigma42")).data!!
        assertEquals(1, session.refreshes)
        assertEquals(200, answer.code)
    }

    @Test
    fun anAuthorizedOnlyCallWithoutASessionIsUnauthorized() = runBlocking {
        val session = Session(AuthState.AuthStateUnauthenticated(null, UnauthenticatedReason.NO_AUTH_DATA))
        val requester = ZalteVoAuthorizedRequester(session, config, errorHandler)
        val cart = ShoppingCartApi(requester, httpClient, false, errorHandler, null, true).shoppingCartApiV1ShoppingCartsDefaultGet()
        assertEquals(Failure.Unauthorized, cart.error)
        // Two refreshes are expected, and neither one leaves the session authenticated, because
        // afterRefresh defaults to the starting state.
        assertEquals(2, session.refreshes)
    }

    @Test
    fun theUserContextRequesterServesPlainCallsOnlyAsTheSessionsShopper() = runBlocking {
        val requester = UserContextRequester(Session(authenticated("shopper-1", Long.MAX_VALUE)), config)
        // Built without the trailing null and true, the plain call succeeds; the next call differs
        // only in those two arguments and is refused.
        assertEquals(200, ShoppingCartApi(requester, httpClient, false, errorHandler).shoppingCartApiV1ShoppingCartsDefaultGet().data!!.code)
        val refused = ShoppingCartApi(requester, httpClient, false, errorHandler, null, true).shoppingCartApiV1ShoppingCartsDefaultGet()
        assertTrue(refused.error is Failure.Unexpected)
    }
}
