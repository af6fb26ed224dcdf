/*
 * OkHttp interceptor that sets the User-Agent on every request. When a session store is present,
 * it also adds the device identifier, and it adds the session identifier and metadata only when
 * each is non-null.
 */
package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.common.UserAgent
import com.selrator.appex.core.data.SessionStore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Add the UserAgent and the session identifiers to all outbound calls
 */
class UserAgentInterceptor(
    private val userAgent: UserAgent,
    private val sessionStore: SessionStore?
) : Interceptor {

    /**
     * Add the UserAgent string to the HTTP Header
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = request.newBuilder()
        // header replaces any existing User-Agent, while the addHeader calls below append, so only
        // User-Agent is kept to a single value.
        newRequest.header(HTTP_HEADER_UA_STRING, userAgent.userAgentString)

        // A null store, which the module allows when none is registered, leaves User-Agent as the
        // only added header.
        sessionStore?.let {
            newRequest.addHeader(HTTP_HEADER_LIFETIME_GUID, it.fetchUniqueDeviceIdentifier())

            it.fetchSessionIdentifier()?.let { sessionGuid ->
                newRequest.addHeader(HTTP_HEADER_SESSION_GUID, sessionGuid)
            }

            // The metadata value is sent under the customGUID header name.
            it.fetchMetaData()?.let { customGuid ->
                newRequest.addHeader(HTTP_HEADER_CUSTOM_GUID, customGuid)
            }
        }

        return chain.proceed(newRequest.build())
    }
}
