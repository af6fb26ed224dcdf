/*
 * Runs the interactor from localZalteVoInteractor against local web services. Sign in and sign out
 * are driven by setting the session flow, and the test then waits up to five seconds for the
 * account flow to follow.
 */
package auth

import app.shopper.account.ZalteVoAuthenticationData
import com.caltano.platform.domain.auth.UnauthenticatedReason
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.LocalWebServices

/** The session's shopper account: loaded from the local platform server when the session signs in, dropped when it signs out. */
@RunWith(RobolectricTestRunner::class)
class ZalteVoInteractorTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * The session starts in the authenticating state, and the test sets it to authenticated only
     * after building the interactor.
     */
    private val session = MutableStateFlow<AuthState<AuthSession>>(AuthState.AuthStateAuthenticating())

    private fun interactor() = localZalteVoInteractor(services.server.host(), session)

    @Test
    fun signingInLoadsTheShoppersAccountAndSigningOutDropsIt() = runBlocking {
        val accounts = interactor()
        session.value = AuthState.AuthStateAuthenticated(ZalteVoAuthenticationData("shopper-1", "token-shopper-1", Long.MAX_VALUE))
        // Loading runs on Dispatchers.IO, so the test waits for the first emission that carries an
        // account.
        val signedIn = withTimeout(5000) { accounts.authenticatedAccountFlow.first { it?.zalteVo != null } }!!
        assertEquals("ada@example.com", signedIn.zalteVo!!.attributes.email)
        assertEquals("shopper-1", accounts.getShopperId())

        session.value = AuthState.AuthStateUnauthenticated("shopper-1", UnauthenticatedReason.NO_AUTH_DATA)
        // Waits for the emission whose auth status is unauthenticated and expects its account to
        // be null.
        assertEquals(null, withTimeout(5000) { accounts.authenticatedAccountFlow.first { it?.authStatus is AuthState.AuthStateUnauthenticated<*> } }!!.zalteVo)
        assertEquals(null, accounts.accountFlow.first())
    }
}
