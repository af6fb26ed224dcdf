/*
 * Declares registration operations as suspend functions, with blocking twins for the token fetch
 * and the four-argument reconnect. Every method declares AcquireException, which is nested here
 * and carries a message with an optional cause.
 */
package com.selrator.appex.core.api.registration

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.exception.ArityException

/**
 * Defines the data access layer responsible for retrieving an enrollment token,
 * enrolling, unenrolling, and reconnecting devices.
 */
interface RegistrationRepository {
    @Throws(AcquireException::class)
    suspend fun fetchEnrollmentToken(clientId: String, deviceId: String): String

    /**
     * Blocking counterpart of fetchEnrollmentToken with the same arguments.
     */
    @Throws(AcquireException::class)
    fun fetchEnrollmentTokenBlocking(clientId: String, deviceId: String): String

    @Throws(AcquireException::class)
    suspend fun enrollDevice(activationToken: String): Session

    /**
     * Unlike enrollDevice, this returns a nullable Session; an overload taking only the token
     * appears further down.
     */
    @Throws(AcquireException::class)
    suspend fun reconnectUser(
        token: String,
        clientId: String,
        clientUserId: String,
        deviceId: String
    ): Session?

    @Throws(AcquireException::class)
    suspend fun unenrollDevice(session: Session): Boolean

    @Throws(AcquireException::class)
    suspend fun dataSaleOptOut(session: Session, request: DataSaleOptOutRequest): Boolean

    /**
     * Blocking counterpart of the four-argument reconnectUser.
     */
    @Throws(AcquireException::class)
    fun reconnectUserBlocking(
        token: String,
        clientId: String,
        clientUserId: String,
        deviceId: String
    ): Session?

    @Throws(AcquireException::class)
    suspend fun reconnectUser(
        token: String
    ): Session?

    class AcquireException : ArityException {
        constructor(message: String, e: Throwable) : super(message, e)
        // Without a cause, a new empty Throwable is attached, so the cause is never null.
        constructor(message: String) : this(message, Throwable())
    }
}
