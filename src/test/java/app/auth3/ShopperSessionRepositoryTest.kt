/*
 * Drives the session repository with a refresh-token source that accepts only session-1, two value
 * providers that the test answers as the host would, and a logger that records event names. The
 * shopper token is three dot-separated parts whose middle one is Base64 JSON holding sub, exp and
 * swiftlyShopperId claims. The source's call count shows when a session is kept and when it is
 * fetched again.
 */
package app.auth3

import analytics.events.AnalyticsEvent
import analytics.events.Logger
import app.shopper.account.ZalteVoAuthenticationData
import auth.AuthResult
import failure.Failure
import java.util.Base64
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import outcome.Outcome

/** The shopper's session from the host app's token: the shopper token's claims, else an anonymous session. */
class ShopperSessionRepositoryTest {
    private val events = mutableListOf<String>()
    private val logger = object : Logger {
        override fun breadcrumb(breadcrumb: String) {}
        override fun startSpan(event: String, identifier: String, properties: Map<String, String>) {}
        override fun endSpan(event: String, identifier: String, properties: Map<String, String>) {}
        override fun logEvent(event: AnalyticsEvent) { events += event.name }
        override fun setUserId(userId: String) {}
        override fun setUserProperty(key: String, value: String, shouldIncludeInAllEvents: Boolean) {}
    }
    private val token = DefaultSdkStringValueProvider(Dispatchers.Unconfined)
    private val anonymousId = DefaultSdkStringValueProvider(Dispatchers.Unconfined)
    private var refreshed = 0
    /**
     * Only the middle segment carries content: exp of 2000000000 seconds appears as 2000000000000
     * milliseconds in the expected session data.
     */
    private val shopperToken = "h." + Base64.getEncoder()
        .encodeToString("""{"sub":"loyalty-9","exp":2000000000,"swiftlyShopperId":"shopper-1"  }""".toByteArray()) + ".s"
    private val repository = ShopperSessionRepository(object : RefreshTokenSource {
        override suspend fun refreshToken(refreshToken: String): Outcome<String, Failure> {
            // Every call is counted, accepted or refused, so the tests can tell a kept session
            // from a new refresh.
            refreshed++
            return if (refreshToken == "session-1") Outcome.Success(shopperToken) else Outcome.Failure(Failure.Unauthorized)
        }
    }, token, anonymousId, SwiftlyTokenPayloadDecoder(), logger)

    /** The host answers each request for a value, as the React Native bridge does. */
    private fun <T> withHost(sessionToken: String, block: suspend () -> T): T = runBlocking {
        // Each provider gets a collector started undispatched, so it is listening before block
        // asks for a value. Each request is answered after 10 ms with that request's id and the
        // test's value: the session token for token, anon-1 for the anonymous id.
        val hosts = listOf(token to sessionToken, anonymousId to "anon-1").map { (provider, value) ->
            launch(start = CoroutineStart.UNDISPATCHED) {
                provider.requestIdFlow.collect { launch { delay(10); provider.setValue(it.value, value) } }
            }
        }
        // The collectors are cancelled once block returns; otherwise runBlocking would wait on
        // them forever.
        block().also { hosts.forEach { it.cancel() } }
    }

    @Test
    fun aKnownSessionGivesTheShopperOfTheTokenAndIsKeptUntilForced() {
        val session = withHost("session-1") { repository.refresh(false) }
        assertEquals(ZalteVoAuthenticationData("shopper-1", shopperToken, 2000000000000L),
            (session as AuthResult.AuthResultAuthenticated).authenticationData)
        // A second unforced refresh keeps the stored session, so the source is not called again.
        withHost("session-1") { repository.refresh(false) }
        assertEquals(1, refreshed)
        // A forced refresh asks the source again even though a session is held.
        withHost("session-1") { repository.refresh(true) }
        assertEquals(2, refreshed)
    }

    @Test
    fun aRefusedOrBlankSessionIsAnonymous() {
        // The source refuses session-2, which gives an anonymous result and an auth_fail event.
        assertTrue(withHost("session-2") { repository.refresh(false) } is AuthResult.AuthResultAnonymous)
        assertTrue("auth_fail" in events)
        // A blank session token gives an anonymous result without reaching the source, even when
        // forced: the count stays at the one refused call.
        assertTrue(withHost("") { repository.refresh(true) } is AuthResult.AuthResultAnonymous)
        assertEquals(1, refreshed)
    }
}
