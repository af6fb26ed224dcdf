/*
 * Refreshes the stored session. It reads the current session and sends its refresh token, org,
 * user and device ids to the token refresh endpoint through Networking. On success, it writes the
 * returned mobile and refresh tokens back into the store. It returns null when there is no
 * session, no refresh token or a non-success response.
 */
package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.schema.registration.DeviceIdSchema
import com.selrator.appex.core.api.schema.registration.SessionRefreshSchema
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.registration.networking.endpoint.TokenRefreshEndpoint

internal class SessionTokenRefreshRepositoryImpl(
    private val endpoint: TokenRefreshEndpoint,
    private val networking: Networking,
    private val sessionStore: SessionStore
) :
    SessionTokenRefreshRepository {

    /**
     * Returns null when the success carried no body, leaving the store untouched; otherwise
     * returns whatever sessionStore.refreshSession yields for the new token pair.
     */
    private fun updateSession(currentSession: Session, data: SessionRefreshSchema?): Session? {
        return data?.let {
            sessionStore.refreshSession(
                currentSession,
                data.keys.mobileToken,
                data.keys.refreshToken
            )
        }
    }

    override fun refreshSession(): Session? {
        val currentSession = sessionStore.fetchSession()
        // An empty or whitespace-only refresh token skips the network call entirely.
        if (currentSession == null || currentSession.refreshToken.isBlank()) {
            return null
        }
        val response =
            networking.execute(
                endpoint.refreshSession(
                    currentSession.refreshToken,
                    currentSession.orgId,
                    currentSession.userId,
                    DeviceIdSchema(currentSession.deviceId)
                )
            )
        // Any response other than Success yields null, and the stored session stays as it was.
        return when (response) {
            is ArityResponse.Success -> updateSession(currentSession, response.data)
            else -> null
        }
    }
}
