/*
 * Handles registration by launching coroutines on the injected scope. Registration either reuses a
 * stored session or authenticates, stores the new session and reports to the listener, while token
 * refresh and listener management are forwarded to the token refresh manager. Data sale opt-out
 * and full opt-out read the session store and call the authentication provider, then change stored
 * data afterwards. Most exceptions from collaborators go to the exception manager instead of being
 * thrown. Most results reach callers only through callbacks run on the scope, so a method
 * returning does not mean the work is done.
 */
package com.selrator.appex.registration

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.DataSaleOptOutRequest
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.api.registration.TokenRefreshListener
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.registration.networking.ClientAuthOkHttp
import com.selrator.appex.registration.networking.SessionTokenRefreshRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A concrete implementation of ArityRegistration.
 */
internal class ArityRegistrationImpl(
    private val authenticationProvider: AuthenticationProvider,
    internal val sessionStore: SessionStore,
    private val sessionTokenRefreshRepository: SessionTokenRefreshRepository,
    private val tokenRefreshManager: TokenRefreshManager,
    internal val exceptionManager: ExceptionManager,
    private val scope: CoroutineScope,
    private val clientAuthOkHttp: ClientAuthOkHttp,
) : ArityRegistration {
    /**
     * A stored session is preferred, and authentication runs only when none is stored. An
     * exception from either the fetch or authentication becomes an ArityInitializationFailure
     * carrying its message, or an empty string if the message is null.
     */
    override fun register(listener: ArityRegistration.RegistrationListener) {
        scope.launch {
            val session: Session? = try {
                sessionStore.fetchSession() ?: authenticateUser()
            } catch (e: Exception) {
                listener.onFailedRegistration(
                    ArityInitializationFailure(e.message.orEmpty())
                )
                return@launch
            }

            // Exceptions thrown by the listener's own callbacks go to the exception manager and
            // not back into onFailedRegistration, so a throwing success callback is not followed
            // by a failure callback.
            try {
                if (session != null) {
                    listener.onSuccessfulRegistration(session)
                } else {
                    listener.onFailedRegistration(
                        ArityInitializationFailure("Unable to establish a session with Arity, please try again.")
                    )
                }
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Refuses to register whenever any session is stored, even one for the same user. Only when no
     * session is stored are the given ids authenticated.
     */
    override fun register(
        orgId: String,
        userId: String,
        deviceId: String,
        listener: ArityRegistration.RegistrationListener
    ) {
        scope.launch {
            val existingSession: Session? = sessionStore.fetchSession()
            existingSession?.let { nonNullSession ->
                val failureMessage = buildString {
                    append(
                        "Unable to start the Arity SDK because an existing user " +
                            "session has already been established. "
                    )
                    // The advice depends only on userId: with a stored userId "a", passing "a"
                    // suggests initialize(), while passing "b" suggests logOut or optOut.
                    if (userId == nonNullSession.userId) {
                        append("Since the user session matches the user provided, " +
                            "call initialize() instead of initialize(ArityUser).")
                    } else {
                        append("Since the current session is for a different user, " +
                            "you'll need to call logOut or optOut and try again.")
                    }
                }

                listener.onFailedRegistration(ArityInitializationFailure(failureMessage))
                return@launch
            }

            // authenticateUser wraps every error in AcquireException, so the listener receives
            // that wrapper's message, which includes the three ids.
            val session: Session? = try {
                authenticateUser(orgId, userId, deviceId)
            } catch (e: Exception) {
                listener.onFailedRegistration(
                    ArityInitializationFailure(e.message.orEmpty())
                )
                return@launch
            }

            try {
                if (session != null) {
                    listener.onSuccessfulRegistration(session)
                } else {
                    listener.onFailedRegistration(
                        ArityInitializationFailure("Unable to establish a session with Arity, please try again.")
                    )
                }
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Returns before the refresh runs, and refresh errors reach only the exception manager, never
     * the caller.
     */
    override fun refreshSession() {
        scope.launch {
            try {
                tokenRefreshManager.refreshToken(TokenRefreshManager.TokenRefreshTrigger.WEB)
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread, unlike refreshSession.
     */
    override fun registerSessionTokenListener(sessionTokenListener: TokenRefreshListener) {
        try {
            tokenRefreshManager.registerListener(sessionTokenListener)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun unregisterSessionTokenListener(sessionTokenListener: TokenRefreshListener) {
        try {
            tokenRefreshManager.unregisterListener(sessionTokenListener)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Not wrapped, so any exception from the client propagates to the caller.
     */
    override fun clearCache() {
        clientAuthOkHttp.clearCache()
    }

    /**
     * Only a non-null session is stored. A null from the provider is returned unchanged, and
     * register reports it as a failure. Any exception, including one thrown while storing, is
     * rethrown with the ids in the message.
     */
    @Throws(RegistrationRepository.AcquireException::class)
    private suspend fun authenticateUser(
        organizationId: String,
        userId: String,
        deviceId: String
    ): Session? = try {
            authenticationProvider.authenticate(organizationId, userId, deviceId)?.also {
                sessionStore.storeSession(it)
            }
        } catch (e: Exception) {
            throw RegistrationRepository.AcquireException(
                "Authentication Failed: Org- $organizationId; User- $userId; Device- $deviceId", e
            )
        }

    /**
     * Same flow as the overload above, with a message that carries no ids.
     */
    @Throws(RegistrationRepository.AcquireException::class)
    private suspend fun authenticateUser(): Session? = try {
        authenticationProvider.authenticate()?.also { sessionStore.storeSession(it) }
    } catch (e: Exception) {
        throw RegistrationRepository.AcquireException("Authentication Failed", e)
    }

    /**
     * Needs a stored session; without one, the thrown exception goes to both the exception manager
     * and onFailure. With no stored ad id there is nothing to opt out of, so onSuccess runs
     * immediately on the caller's thread.
     */
    override fun dataSaleOptOut(onFailure: (Exception) -> Unit, onSuccess: () -> Unit) {
        try {
            val currentSession = sessionStore.fetchSession() ?: throw Exception(
                "Unable to request a session refresh as there is not currently a session stored " +
                    "on this device. Please reinitialize AritySDK."
            )

            val currentAdId = sessionStore.fetchAdId()
            if (currentAdId != null) {
                dataSaleOptOut(
                    adId = currentAdId,
                    session = currentSession,
                    onFailure = onFailure
                ) {
                    // The ad id is forgotten only after the provider accepts the request, so a
                    // rejected or failed request leaves it stored for a later attempt.
                    onSuccess()
                    sessionStore.forgetAdId()
                }
            } else {
                onSuccess()
            }
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            onFailure(e)
        }
    }

    /**
     * The request takes the org and user ids from the session plus the given ad id. A false result
     * from the provider becomes a failure exception, while a thrown exception is reported to both
     * the exception manager and onFailure.
     */
    private fun dataSaleOptOut(
        adId: String,
        session: Session,
        onFailure: (Exception) -> Unit,
        onSuccess: () -> Unit
    ) {
        val request = DataSaleOptOutRequest.Builder()
            .orgId(session.orgId)
            .userId(session.userId)
            .adId(adId)
            .build()

        scope.launch {
            try {
                if (authenticationProvider.dataSaleOptOut(session, request)) {
                    onSuccess()
                } else {
                    onFailure(Exception("The data sale opt-out request was not accepted."))
                }
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
                onFailure(e)
            }
        }
    }

    /**
     * With no stored session, onComplete runs at once. Otherwise unenrollment and the local wipe
     * run before onComplete.
     */
    override fun optOut(onComplete: () -> Unit) {
        scope.launch {
            val currentSession = sessionStore.fetchSession()

            if (currentSession == null) {
                onComplete()
            } else {
                executeOptOut(currentSession, onComplete)
            }
        }
    }

    /**
     * Unenrollment uses the session before clearAllData removes it. The caller's completion runs
     * in its own coroutine, so an exception there is reported without affecting the
     * already-finished clearing.
     */
    private fun executeOptOut(session: Session, completion: () -> Unit) {
        unenrollFromSession(session) {
            sessionStore.clearAllData()
            notifyCompletionOfOptOut { completion() }
        }
    }

    private fun notifyCompletionOfOptOut(completion: suspend () -> Unit) {
        scope.launch {
            try {
                completion()
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * completion runs even when unenroll throws, so stored data is cleared whatever the remote
     * outcome.
     */
    private fun unenrollFromSession(session: Session, completion: () -> Unit) {
        scope.launch {
            try {
                authenticationProvider.unenroll(session)
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
            }

            completion()
        }
    }
}
