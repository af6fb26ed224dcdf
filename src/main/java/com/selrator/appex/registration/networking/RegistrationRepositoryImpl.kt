/*
 * Implements the registration repository by building endpoint calls, running them through the
 * shared networking layer and mapping each ArityResponse variant to a result or an
 * AcquireException. Token fetch posts a client-credentials form and returns the access token, and
 * enrolling converts the reply into a Session. Reconnect builds a Session from the given ids and
 * hands the response's mobile and refresh tokens to the session store. Suspend variants use
 * networking.call and blocking variants use networking.execute; only the blocking reconnect also
 * requires status 201. Opt-out and unenroll authorize with the session's mobile token.
 */
package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.exception.constants.httpSuccessParseBodyFailed
import com.selrator.appex.core.api.registration.DataSaleOptOutRequest
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.api.schema.registration.EnrollSchema
import com.selrator.appex.core.api.schema.registration.ReconnectRequestSchema
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.core.networking.data.AuthToken
import com.selrator.appex.registration.networking.convert.SessionConverter
import com.selrator.appex.registration.networking.endpoint.ReconnectEndpoint
import com.selrator.appex.registration.networking.endpoint.RegistrationEndpoint
import okhttp3.FormBody

internal class RegistrationRepositoryImpl(
    private val networking: Networking,
    private val sessionStore: SessionStore,
    private val registrationEndpoint: RegistrationEndpoint,
    private val reconnectEndpoint: ReconnectEndpoint,
    private val converter: SessionConverter
) : RegistrationRepository {

    /**
     * Passed into the shared error-message builders so enrollDevice failures can be told apart
     * from opt-out failures.
     */
    private val enrollDeviceTag = "Enroll Device"

    private val dataSaleOptOutTag = "Data Sale Opt Out"

    /**
     * Form field names and fixed values for the client-credentials grant; client id and secret are
     * the only caller-supplied fields.
     */
    private companion object {
        private const val PROPERTY_GRANT_TYPE = "grant_type"
        private const val PROPERTY_SCOPE = "scope"
        private const val PROPERTY_CLIENT_ID = "client_id"
        private const val PROPERTY_CLIENT_SECRET = "client_secret"

        private const val DEFAULT_GRANT_TYPE = "client_credentials"
        private const val DEFAULT_SCOPE = "enrollment"
    }

    override suspend fun fetchEnrollmentToken(
        clientId: String,
        clientSecret: String
    ): String {
        // The form always carries grant_type=client_credentials and scope=enrollment; the blocking
        // variant rebuilds the same form, so a field change must be made in both places.
        val formBody = FormBody.Builder()
            .add(PROPERTY_GRANT_TYPE, DEFAULT_GRANT_TYPE)
            .add(PROPERTY_SCOPE, DEFAULT_SCOPE)
            .add(PROPERTY_CLIENT_ID, clientId)
            .add(PROPERTY_CLIENT_SECRET, clientSecret)
            .build()

        // A Success with a null body or a null access token raises "Access Token is empty"; every
        // other variant becomes an AcquireException quoting its code and message.
        return when (val response = networking.call(registrationEndpoint.fetchEnrollmentToken(formBody))) {
            is ArityResponse.Success -> response.data?.accessToken
                ?: throw RegistrationRepository.AcquireException("Access Token is empty")
            else -> throw RegistrationRepository.AcquireException(
                "Enrollment Token HTTP Error: ${response.code} - ${response.message}"
            )
        }
    }

    /**
     * Same request and result mapping as fetchEnrollmentToken, but uses networking.execute so it
     * can be called without a coroutine.
     */
    override fun fetchEnrollmentTokenBlocking(clientId: String, clientSecret: String,): String {
        val formBody = FormBody.Builder()
            .add(PROPERTY_GRANT_TYPE, DEFAULT_GRANT_TYPE)
            .add(PROPERTY_SCOPE, DEFAULT_SCOPE)
            .add(PROPERTY_CLIENT_ID, clientId)
            .add(PROPERTY_CLIENT_SECRET, clientSecret)
            .build()

        return when (val response = networking.execute(registrationEndpoint.fetchEnrollmentToken(formBody))) {
            is ArityResponse.Success -> response.data?.accessToken
                ?: throw RegistrationRepository.AcquireException("Access Token is empty")
            else -> throw RegistrationRepository.AcquireException(
                "Enrollment Token HTTP Error: ${response.code} - ${response.message}"
            )
        }
    }

    override suspend fun enrollDevice(token: String): Session {
        try {
            // The raw token is wrapped as a bearer token string and sent with a default
            // EnrollSchema body.
            val call =
                registrationEndpoint.enrollDevice(AuthToken.BearerToken(token).toString(), EnrollSchema())
            when (val response = networking.call(call)) {
                is ArityResponse.Success -> {
                    // The non-local return leaves enrollDevice with the converted Session; the
                    // elvis branch runs only when the body is null.
                    response.data?.let { return converter.toSession(it) }
                        ?: throw Exception(httpSuccessParseBodyFailed(enrollDeviceTag))
                }
                is ArityResponse.ErrorNotOk -> {
                    // Plain Exceptions are thrown here so the catch below rewraps them, message
                    // included, as AcquireException.
                    throw Exception(httpErrorBadRequest(response.code, response.message.toString(), enrollDeviceTag))
                }
                else -> {
                    throw Exception(httpErrorEmptyBody(enrollDeviceTag))
                }
            }
        }catch (e: Exception){
            // Every failure, including those from the converter or the network layer, leaves as
            // AcquireException with the original as cause; a null message becomes the text "null".
            throw RegistrationRepository.AcquireException(e.message.toString(), e)
        }
    }

    override suspend fun reconnectUser(
        token: String,
        orgId: String,
        userId: String,
        deviceId: String
    ): Session {
        val body = ReconnectRequestSchema(deviceId)
        val call = reconnectEndpoint.reconnectSession(
            AuthToken.BearerToken(token).toString(), orgId, userId, body
        )
        when (val response = networking.call(call)) {
            is ArityResponse.Success -> {
                // The session starts with empty strings in its last two fields and is passed to
                // refreshSession together with the tokens from the response body.
                val session = Session(userId, deviceId, orgId, "", "")
                // Three null checks: a null body, a null inner data, or a null result from
                // refreshSession each raise AcquireException, and only the inner-data case reports
                // the body's status.
                return response.data?.let {
                    it.data?.let { data ->
                        sessionStore.refreshSession(session, data.mobileToken, data.refreshToken)
                            ?: throw RegistrationRepository.AcquireException("Reconnect response is null")
                    } ?: throw RegistrationRepository.AcquireException("Reconnect failed: ${it.status} exception occurred")
                } ?: throw RegistrationRepository.AcquireException("Reconnect response is null")
            }
            else -> {
                throw RegistrationRepository.AcquireException(
                    "Unable to reconnect to the requested user session: ${response.code} - ${response.message}"
                )
            }
        }
    }

    override fun reconnectUserBlocking(
        token: String,
        orgId: String,
        userId: String,
        deviceId: String
    ): Session {
        val body = ReconnectRequestSchema(deviceId)
        val call = reconnectEndpoint.reconnectSession(
            AuthToken.BearerToken(token).toString(), orgId, userId, body
        )
        when (val response = networking.execute(call)) {
            is ArityResponse.Success -> {
                val session = Session(userId, deviceId, orgId, "", "")
                return response.data?.let {
                    // Unlike the suspend variant, a Success counts only when the code is exactly
                    // 201; for example, a 200 with a valid body fails with "200 code received from
                    // server".
                    if (response.code == 201) {
                        it.data?.let { data ->
                            sessionStore.refreshSession(session, data.mobileToken, data.refreshToken)
                                ?: throw RegistrationRepository.AcquireException("Reconnect response is null")
                        } ?: throw RegistrationRepository.AcquireException("Reconnect failed: ${it.status} exception occurred")
                    } else {
                        throw RegistrationRepository.AcquireException("Reconnect failed: ${response.code} code received from server")
                    }
                } ?: throw RegistrationRepository.AcquireException("Reconnect response is null")
            }
            else -> {
                throw RegistrationRepository.AcquireException(
                    "Unable to reconnect to the requested user session: ${response.code} - ${response.message}"
                )
            }
        }
    }

    /**
     * Reconnects with the stored session's org, user and device ids; returns null without any
     * network call when no session is stored.
     */
    override suspend fun reconnectUser(token: String): Session? {
        val session = sessionStore.fetchSession()
        return session?.let { reconnectUser(token, it.orgId, it.userId, it.deviceId) }
    }

    override suspend fun dataSaleOptOut(
        session: Session,
        request: DataSaleOptOutRequest
    ): Boolean {
        val call = registrationEndpoint.dataSaleOptOut(AuthToken.BearerToken(session.mobileToken).toString(), request)
        // Any Success returns true whatever the body; failures throw plain Exception rather than
        // AcquireException, because this method has no wrapping try.
        when (val response = networking.call(call)) {
                is ArityResponse.Success -> {
                    return true
                }
                is ArityResponse.ErrorNotOk -> {
                    throw Exception(httpErrorBadRequest(response.code, response.message.toString(), dataSaleOptOutTag))
                }
                else -> {
                    throw Exception(httpErrorEmptyBody(dataSaleOptOutTag))
                }
            }
    }

    override suspend fun unenrollDevice(session: Session): Boolean {
        try {
            val call = registrationEndpoint
                .unenrollDevice(
                    AuthToken.BearerToken(session.mobileToken).toString(),
                    session.orgId,
                    session.userId
                )

            // Non-success responses are reported as false, not thrown; only exceptions raised
            // while building or sending the call become AcquireException.
            return when (networking.call(call)) {
                is ArityResponse.Success -> true
                else -> false
            }
        }catch (e: Exception){
            throw RegistrationRepository.AcquireException(e.message.toString(), e)
        }
    }


}
