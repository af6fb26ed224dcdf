/*
 * Provides authentication, data-sale opt-out and unenrollment by sending each call to a nested
 * Authenticator, which works through a session store and a registration repository. Both
 * dependencies arrive through the provide methods and are kept as nullable fields. The
 * Authenticator is created lazily from whatever values those fields hold at its first use, so both
 * must be provided before any other call. The token fetcher and the success and failure handlers
 * are passed in as function references, and each authentication outcome goes to exactly one of
 * those handlers.
 */
package com.selrator.appex.provider

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.DataSaleOptOutRequest
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.data.SessionStore
import org.koin.core.component.KoinComponent

abstract class ArityAuthenticationProvider : AuthenticationProvider {

    private var _registrationRepository: RegistrationRepository? = null
    private var _sessionStore: SessionStore? = null

    val registrationRepository: RegistrationRepository?
        get() = _registrationRepository

    val sessionStore: SessionStore?
        get() = _sessionStore

    /**
     * This is built once, on the first authenticate, dataSaleOptOut or unenroll call, and it
     * copies the fields at that moment. A provide call made after that never reaches it, so a
     * missing dependency stays missing.
     */
    private val authenticator: Authenticator by lazy {
        Authenticator(sessionStore, registrationRepository)
    }

    override suspend fun authenticate(): Session? {
        return authenticator.executeAuthentication(
            fetchEnrollmentToken = ::fetchEnrollmentToken,
            onAuthenticationSucceeded = ::onAuthenticationSucceeded,
            onAuthenticationFailed = ::onAuthenticationFailed
        )
    }

    override suspend fun authenticate(userId: String, orgId: String, deviceId: String): Session? {
        return authenticator.executeAuthentication(
            userId,
            orgId,
            deviceId,
            fetchEnrollmentToken = ::fetchEnrollmentToken,
            onAuthenticationSucceeded = ::onAuthenticationSucceeded,
            onAuthenticationFailed = ::onAuthenticationFailed
        )
    }

    @Throws(RegistrationRepository.AcquireException::class)
    override suspend fun dataSaleOptOut(
        session: Session,
        request: DataSaleOptOutRequest
    ): Boolean {
        return authenticator.dataSaleOptOut(session, request)
    }

    /**
     * Call this before any operation that uses authenticator, because the lazy instance snapshots
     * this field when it is created.
     */
    override fun provideRegistrationRepository(registrationRepository: RegistrationRepository) {
        _registrationRepository = registrationRepository
    }

    /**
     * This has the same ordering rule as provideRegistrationRepository: if the store is null when
     * authenticator is created, every later no-argument authenticate call fails.
     */
    override fun provideSessionStore(sessionStore: SessionStore) {
        _sessionStore = sessionStore
    }

    @Throws(RegistrationRepository.AcquireException::class)
    override suspend fun unenroll(session: Session): Boolean {
        return authenticator.unenroll(session)
    }

    class Authenticator(
        private val sessionStore: SessionStore?,
        private val registrationRepository: RegistrationRepository?
    ) : KoinComponent {

        /**
         * A stored session is preferred, and a token is fetched and the device enrolled only when
         * none is stored. A missing dependency, a null token or a null enrollment result all end
         * in the catch block, so the caller gets null and onAuthenticationFailed instead of an
         * exception.
         */
        suspend fun executeAuthentication(
            fetchEnrollmentToken: suspend () -> String?,
            onAuthenticationSucceeded: (userID: String, orgID: String, deviceID: String) -> Unit,
            onAuthenticationFailed: (exception: Exception) -> Unit
        ): Session? {
            return try {
                val safeSessionStore = sessionStore
                val safeRegistrationRepository = registrationRepository
                if (safeSessionStore == null || safeRegistrationRepository == null) {
                    throw Exception("Missing dependency: sessionStore: $sessionStore, registrationRepository: $registrationRepository")
                }
                // Reuse a stored session, otherwise enroll the device with a fresh token
                val session = safeSessionStore.fetchSession()
                    ?: fetchEnrollmentToken()?.let { enrollmentToken ->
                        safeRegistrationRepository.enrollDevice(enrollmentToken)
                    }
                // The success handler fires only when a session exists. For example, with no
                // stored session and a null token, the session is null, the exception below is
                // thrown and the failure handler gets its message.
                session?.also {
                    onAuthenticationSucceeded(it.userId, it.orgId, it.deviceId)
                } ?: throw Exception("Unable to find or create a session, please verify your client id and secret and then try again")
            } catch (exception: Exception) {
                onAuthenticationFailed(exception)
                null
            }
        }

        /**
         * The session store is never consulted here. A token is fetched and the repository is
         * asked to reconnect the given ids. A null token or a null repository leaves the session
         * null, which is reported as a failure.
         */
        suspend fun executeAuthentication(
            userId: String,
            orgId: String,
            deviceId: String,
            fetchEnrollmentToken: suspend () -> String?,
            onAuthenticationSucceeded: (userID: String, orgID: String, deviceID: String) -> Unit,
            onAuthenticationFailed: (exception: Exception) -> Unit
        ): Session? {
            return try {
                val session = fetchEnrollmentToken()?.let { enrollmentToken ->
                    registrationRepository?.reconnectUser(enrollmentToken, userId, orgId, deviceId)
                }
                session?.also {
                    onAuthenticationSucceeded(it.userId, it.orgId, it.deviceId)
                } ?: throw Exception("Unable to create a session, please verify the validity of your client id, secret, org id, user id, and device id and then try again")
            } catch (exception: Exception) {
                onAuthenticationFailed(exception)
                null
            }
        }

        @Throws(RegistrationRepository.AcquireException::class)
        suspend fun dataSaleOptOut(
            session: Session,
            request: DataSaleOptOutRequest
        ): Boolean {
            // A null repository gives false, but an AcquireException from the repository is not
            // caught and reaches the caller.
            return registrationRepository?.dataSaleOptOut(session, request) ?: false
        }

        @Throws(RegistrationRepository.AcquireException::class)
        suspend fun unenroll(session: Session): Boolean {
            // As with dataSaleOptOut, a missing repository gives false instead of an error.
            return registrationRepository?.unenrollDevice(session) ?: false
        }
    }
}
