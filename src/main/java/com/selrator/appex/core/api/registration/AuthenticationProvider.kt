/*
 * Authentication contract: a registration repository and a session store are handed in through the
 * provide methods, and authenticate returns a Session or null. The succeeded and failed callbacks
 * take the keys or the exception. Enrollment tokens can be fetched by suspending or by blocking.
 */
package com.selrator.appex.core.api.registration

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.data.SessionStore

interface AuthenticationProvider {
    fun provideRegistrationRepository(registrationRepository: RegistrationRepository)
    fun provideSessionStore(sessionStore: SessionStore)

    suspend fun authenticate(): Session?
    suspend fun authenticate(driverKey: String, intermediateKey: String, metadata: String): Session?

    @Throws(RegistrationRepository.AcquireException::class)
    suspend fun dataSaleOptOut(session: Session, dataSaleOptOutRequest: DataSaleOptOutRequest): Boolean
    suspend fun fetchEnrollmentToken(): String

    fun onAuthenticationSucceeded(driverKey: String, intermediateKey: String, metadata: String)
    fun onAuthenticationFailed(exception: Exception)

    @Throws(RegistrationRepository.AcquireException::class)
    fun fetchEnrollmentTokenBlocking(): String

    @Throws(RegistrationRepository.AcquireException::class)
    suspend fun unenroll(session: Session): Boolean
}
