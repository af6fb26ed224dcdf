/*
 * Coordinates refreshing the stored session. A refreshToken request is accepted only while no
 * refresh is running; it shuts down the driving engine, tells listeners a refresh has started with
 * the old tokens, then tries a token refresh on the scope and falls back to reconnecting the
 * stored user if that throws. The isUpdating flag is the shared gate: it is set under the instance
 * lock and cleared once the attempt ends, before listeners hear of success or failure. The tokens
 * captured at the start are paired with the new ones in the completion event.
 */
package com.selrator.appex.registration

import com.selrator.appex.core.api.registration.TokenRefreshManager.TokenRefreshTrigger
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.api.registration.TokenRefreshListener
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.observable.BaseObservableImpl
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.di.KoinKomponent
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.registration.networking.SessionTokenRefreshRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class ArityTokenRefreshManager(
    private val authenticationProvider: AuthenticationProvider,
    private val tokenRefreshRepo: SessionTokenRefreshRepository,
    private val registrationRepo: RegistrationRepository,
    private val sessionStore: SessionStore,
    override val exceptionManager: ExceptionManager,
    internal val logger: ArityLogging? = null,
    override val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) : BaseObservableImpl<TokenRefreshListener>(), TokenRefreshManager, KoinKomponent {

    /**
     * Runs inside the coroutine launched by refreshToken. Trigger logging is launched separately
     * and is not awaited. Any exception from the refresh path, including a missing session or a
     * null response, is reported and then leads to a reconnect, so the result is null only when
     * the reconnect also fails.
     */
    private fun attemptTokenRefresh(
        tokenRefreshTrigger: TokenRefreshTrigger,
        triggerUrl: String?,
        triggerResponseCode: Int?
    ): Session? {
        var session: Session? = null
        reportRefreshTrigger(tokenRefreshTrigger, triggerUrl, triggerResponseCode)
        try {
            session = executeTokenRefreshProcess()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            session = executeReconnectProcess()
        }
        // Cleared on both paths so that a later refreshToken call can start a new attempt.
        isUpdating = false
        return session
    }

    /**
     * Reconnects with a fresh enrollment token plus the stored session's org, user and device ids.
     * Each failure (no stored session, no token, or a null reconnect result) is thrown, reported
     * to the exception manager and turned into a null return.
     */
    private fun executeReconnectProcess(): Session? {
        var reconnectSession: Session? = null
        try {
            val existingSession = sessionStore.fetchSession()
            if (existingSession != null) {
                val firebaseToken =
                    authenticationProvider.fetchEnrollmentTokenBlocking()
                firebaseToken?.let {
                    reconnectSession = registrationRepo.reconnectUserBlocking(
                        it,
                        existingSession.orgId,
                        existingSession.userId,
                        existingSession.deviceId
                    )
                    if (reconnectSession == null) {
                        throw Exception("Unable to reconnect to the provided existing user")
                    }
                } ?: throw Exception("Unable to retrieve an auth token to reconnect to the previous user")
            } else {
                throw Exception("Session does not exist")
            }
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            reconnectSession = null
        }
        return reconnectSession
    }

    private fun executeTokenRefreshProcess(): Session? {
        val existingSession = sessionStore.fetchSession()
        // The stored session is only checked for presence; it is not passed to the refresh call.
        existingSession ?: throw Exception("There is no session in the session store")
        return refreshSession()
    }

    private fun fetchSessionDetails(): TokenRefreshListener.SessionDetails {
        val existingSession = sessionStore.fetchSession()
        return if (existingSession != null) {
            TokenRefreshListener.SessionDetails(
                existingSession.mobileToken,
                existingSession.refreshToken
            )
        } else {
            // With no stored session, this returns details holding empty tokens rather than null.
            TokenRefreshListener.SessionDetails("", "")
        }
    }

    private fun refreshSession(): Session {
        return tokenRefreshRepo.refreshSession()
            ?: throw Exception("Refresh returned null response")
    }

    /**
     * Fire-and-forget on the scope. For a URL and response code 401, the params hold trigger_url
     * and trigger_code "401"; a null argument leaves its key out. Logging errors are logged here
     * and not rethrown.
     */
    private fun reportRefreshTrigger(
        tokenRefreshTrigger: TokenRefreshTrigger,
        triggerUrl: String?,
        triggerResponseCode: Int?
    ) = this.scope.launch {
        try {
            val eventMetaData = mutableMapOf<String, String>()
            triggerUrl?.let { eventMetaData["trigger_url"] = it }
            triggerResponseCode?.let { eventMetaData["trigger_code"] = it.toString() }
            logger?.logEvent(
                tokenRefreshTrigger.event,
                tokenRefreshTrigger.message,
                params = eventMetaData
            )
        } catch (e: Exception) {
            logger?.logException("Token Refresh Trigger Logging Exception", e)
        }
    }

    /**
     * Set by onTokenRefreshStart; because it is lateinit, reading it before that throws.
     */
    internal lateinit var originalSessionDetails: TokenRefreshListener.SessionDetails

    /**
     * Resolved lazily from Koin on first access.
     */
    internal val drivingEngine: ArityDriving by inject()

    override var isUpdating: Boolean by Atomic(false)
    internal val isNotUpdating: Boolean
        get() = !isUpdating

    override fun onTokenRefreshComplete(session: Session) {
        val newSessionDetails =
            TokenRefreshListener.SessionDetails(session.mobileToken, session.refreshToken)
        // Read now: listeners are called later, when a new refresh may have replaced it.
        val originalDetails = originalSessionDetails
        notify { it.onTokenRefreshComplete(originalDetails, newSessionDetails) }
    }

    override fun onTokenRefreshFailed(e: Exception) {
        notify { it.onTokenRefreshFailed(e) }
    }

    override fun onTokenRefreshStart() {
        // Must be set before any completion, because onTokenRefreshComplete reads this value.
        originalSessionDetails = fetchSessionDetails()
        notify { it.onTokenRefreshStart(originalSessionDetails) }
    }

    override fun refreshToken(
        trigger: TokenRefreshTrigger,
        withUrl: String?,
        withResponseCode: Int?
    ) = synchronized(this) {
        if (isNotUpdating) {
            isUpdating = true
            // Engine shutdown and the start notification run on the caller's thread, before the
            // attempt is launched.
            shutdownDrivingEngine()
            onTokenRefreshStart()
            scope.launch {
                val newSession = attemptTokenRefresh(trigger, withUrl, withResponseCode)
                if (newSession != null) {
                    onTokenRefreshComplete(newSession)
                } else {
                    onTokenRefreshFailed(Exception("Unable to refresh / reconnect the user's session"))
                }
            }
        }
    }

    internal fun shutdownDrivingEngine() {
        drivingEngine.shutdown()
    }
}
