/*
 * Drives DefaultSessionInteractor with a refresher that returns the mutable next, a logger that
 * records the user ids it is given, and a clock that counts clears. Each refresh turns next into
 * an auth state, and reload is expected to clear the clock and drop to unauthenticated.
 */
package auth

import analytics.events.AnalyticsEvent
import analytics.events.Logger
import app.util2.Clock
import com.caltano.platform.domain.auth.UnauthenticatedReason
import failure.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DefaultSessionInteractorTest {
    data class Session(override val accessToken: String, override val userId: String, override val expiresAt: Long) : AuthSession

    /**
     * The refresher returns whatever this holds, so a test assigns it before calling refresh to
     * pick the outcome.
     */
    private var next: AuthResult<Session, Failure> = AuthResult.AuthResultAuthenticated(Session("token-abcdef", "user-123456", 99))
    private var cleared = 0
    private val userIds = mutableListOf<String>()
    private val refresher = object : SessionRefresher<Any, Session, Failure> {
        override suspend fun refresh(force: Boolean) = next
        override suspend fun refreshIfNeeded() {}
    }
    private val logger = object : Logger {
        override fun breadcrumb(breadcrumb: String) {}
        override fun startSpan(event: String, identifier: String, properties: Map<String, String>) {}
        override fun endSpan(event: String, identifier: String, properties: Map<String, String>) {}
        override fun logEvent(event: AnalyticsEvent) {}
        override fun setUserId(userId: String) { userIds += userId }
        override fun setUserProperty(key: String, value: String, shouldIncludeInAllEvents: Boolean) {}
    }
    private val machine = DefaultSessionInteractor(Dispatchers.Unconfined, refresher, logger, object : Clock {
        override fun clear() { cleared++ }
    })

    @Test
    fun startsUninitializedThenRefreshAuthenticates() = runBlocking {
        // Before any refresh the state is unauthenticated with reason NOT_INITIALIZED, and there
        // is no session data.
        val start = machine.getState() as AuthState.AuthStateUnauthenticated
        assertEquals(UnauthenticatedReason.NOT_INITIALIZED, start.reason)
        assertNull(machine.getData())

        val state = machine.refresh()
        assertTrue(state is AuthState.AuthStateAuthenticated)
        assertTrue(machine.isAuthenticated())
        assertEquals("user-123456", machine.getData()?.userId)
        // Authenticating passes the session's user id to the logger exactly once.
        assertEquals(listOf("user-123456"), userIds)
        // The state flow's current value is the state that refresh returned.
        assertEquals(state, machine.getStateFlow().first())
    }

    @Test
    fun refreshErrorAndReloadLeaveUnauthenticated() = runBlocking {
        next = AuthResult.AuthResultError(Failure.Unauthorized)
        // An error result, here Unauthorized, becomes unauthenticated with REFRESH_ERROR.
        val failed = machine.refresh() as AuthState.AuthStateUnauthenticated
        assertEquals(UnauthenticatedReason.REFRESH_ERROR, failed.reason)
        assertFalse(machine.isAuthenticated())

        next = AuthResult.AuthResultAnonymous(Session("anon", "guest-1", 0))
        assertTrue(machine.refresh() is AuthState.AuthStateAnonymous)
        // From anonymous, reload gives unauthenticated with NO_AUTH_DATA and calls the clock's
        // clear once.
        val reloaded = machine.reload() as AuthState.AuthStateUnauthenticated
        assertEquals(UnauthenticatedReason.NO_AUTH_DATA, reloaded.reason)
        assertEquals(1, cleared)
        // The description text is pinned exactly: a dash, then null where no user id is held, then
        // the reason name.
        assertEquals("- null NO_AUTH_DATA", reloaded.describe())
    }
}
