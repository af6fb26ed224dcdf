/*
 * Adds a bearer token to every outgoing OkHttp request. On a 401 reply it runs the authentication
 * use case once and resends the request with the token read again.
 */
package com.syvinor.shake.internal

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

@Instrumented
internal class AuthInterceptor(
    private val authStore: AuthenticateUseCase?
) : Interceptor {

    private fun buildAuthenticatedRequest(chain: Interceptor.Chain): Request {
        val originalRequest = chain.request()
        val builder = originalRequest.newBuilder()
            .addHeader("Authorization", "Bearer ${ApiClientFactory.getAccessToken()}")
        return OkHttp3Instrumentation.build(builder)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = buildAuthenticatedRequest(chain)

        val response = chain.proceed(request)

        if (!response.isSuccessful && response.code == 401) {
            // The first response is closed to release its body before retrying. The retried
            // response is returned as is, even if it is another 401, so there is at most one retry
            // per call.
            response.close()
            authStore?.execute(null)

            return chain.proceed(buildAuthenticatedRequest(chain))
        }

        return response
    }
}
