/*
 * OkHttp interceptor for outbound requests. When the session store holds a session, it adds a
 * bearer Authorization header built from the session's mobile token, plus an orgId header. With no
 * session, the request goes through unchanged.
 */
package com.selrator.appex.registration.networking

import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.data.AuthToken
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Add the session token and org id to all outbound calls
 */
class TokenInterceptor(
    private val sessionStore: SessionStore
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // The session is read again on every request, so a session stored or cleared later applies
        // to the next call without rebuilding the client.
        sessionStore.fetchSession()?.let {
            val token = AuthToken.BearerToken(it.mobileToken)

            val newRequest = request.newBuilder()
                .addHeader("Authorization", token.toString())
                .addHeader("orgId", it.orgId)

            return chain.proceed(newRequest.build())
        } ?: run {
            return chain.proceed(request)
        }
    }
}
