package com.selrator.appex.registration.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Killswitch
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.extension.waitUntil
import com.selrator.appex.core.networking.data.AuthToken
import com.selrator.appex.di.KoinKomponent
import com.selrator.appex.logging.ArityLogging
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.closeQuietly
import org.koin.core.component.inject
import java.io.IOException
import java.net.HttpURLConnection

internal class SessionInterceptorImpl(
    private val killswitch: Killswitch,
    private val sessionStore: SessionStore,
    private val tokenRefreshManager: TokenRefreshManager,
    private val exceptionManager: ExceptionManager
) : SessionInterceptor,
    KoinKomponent {
    private val logger: ArityLogging? by inject<ArityLogging>()

    /**
     * Case-sensitive match. Paths containing "refresh" or "mobileAnalyticsDataUpload" never start
     * a token refresh or a retry on 401.
     */
    private fun isExcludedPath(path: String) =
        (path.contains("refresh", false) || path.contains("mobileAnalyticsDataUpload", false))

    private fun requiresRefresh(statusCode: Int) =
        statusCode == HttpURLConnection.HTTP_UNAUTHORIZED

    @Throws(IOException::class)
    private fun retryRequestAfterTokenRefresh(
        request: Request,
        mobileToken: String,
        chain: Interceptor.Chain
    ): Response {
        // re-run upstream with a Bearer-auth request
        val newRequest = request.newBuilder()
            .header("Authorization", AuthToken.BearerToken(mobileToken).toString())
            .method(request.method, request.body).build()
        return chain.proceed(newRequest)
    }

    // Wait for Token Refresh
    private fun waitForMobileTokenRefreshToComplete() {
        try {
            // A timeout or any other failure is logged and reported, not rethrown, so the request
            // continues with whatever session is stored.
            waitUntil(maxChecks = 15) { !tokenRefreshManager.isUpdating }
        } catch (e: Exception) {
            logger?.logException("Mobile Token Refresh Wait has Timed Out", e)
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // any and all other calls to the server cannot go through
        // verify the Killswitch value and isEnabled
        if (killswitch.enabled()) {
            // Checked before the call goes upstream, so while the killswitch is
            // enabled every call through here fails with IOException.
            throw IOException("Killswitch enabled, resulting in web traffic to Arity's services being disabled.")
        }
        // Read before any refresh so the later comparison can spot a new token. With no session
        // this is empty, so any token stored by the refresh counts as changed.
        val authToken = sessionStore.fetchSession()?.mobileToken ?: ""
        // Chain the request.
        val initialResponse = chain.proceed(request)
        val endPointPath = request.url.encodedPath
        val statusCode = initialResponse.code
        val requiresRefresh = requiresRefresh(initialResponse.code) && !isExcludedPath(endPointPath)
        // Starts at most one refresh. If one is already running, this request only waits for it.
        if (requiresRefresh && !tokenRefreshManager.isUpdating) {
            // Trigger token refresh because server returned 401 response
            tokenRefreshManager.refreshToken(
                TokenRefreshManager.TokenRefreshTrigger.WEB,
                endPointPath,
                statusCode
            )
        }
        // Wait for Token Refresh
        if (tokenRefreshManager.isUpdating) {
            waitForMobileTokenRefreshToComplete()
        }

        if (requiresRefresh) {
            try {
                val session = sessionStore.fetchSession()
                // Retries only when the stored token differs from the one read before the first
                // call. The retried response is returned as is, even on another 401.
                if (session != null && session.mobileToken != authToken) {
                    // authen token has changed; close current response, retry the request (once) with new mobile token
                    initialResponse.closeQuietly()
                    // re-run upstream with a Bearer-auth request
                    return retryRequestAfterTokenRefresh(request, session.mobileToken, chain)
                }
            } catch (exception: IOException) {
                throw exception
            } catch (exception: Exception) {
                // Other exceptions here are reported rather than thrown.
                exceptionManager.notifyExceptionOccurred(exception)
            }
        }
        return initialResponse
    }
}
