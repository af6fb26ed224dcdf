package unnamed

import com.selrator.appex.core.api.registration.ArityHttpCache
import com.selrator.appex.registration.networking.CacheInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Interceptor that rewrites response cache headers with the active-connection max age.
 */
class OnlineCacheInterceptor(
    private val cache: ArityHttpCache?
) : CacheInterceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()

        cache?.let {
            if (it.isEnabled) {
                // For example, an active duration of 60 seconds yields the header value
                // max-age=60.
                val cacheControl: CacheControl = CacheControl.Builder()
                    .maxAge(
                        cache.activeConnectionDuration
                            .toSeconds()
                            .toInt(),
                        TimeUnit.SECONDS
                    )
                    .build()

                // Headers are rewritten after proceed, so the change applies to the response
                // returned up the chain, not to what the server received.
                val response: Response = chain.proceed(originalRequest)
                return response.newBuilder()
                    .removeHeader("Cache-Control")
                    .removeHeader("Pragma")
                    .header("Cache-Control", cacheControl.toString())
                    .build()
            }
        }

        return chain.proceed(originalRequest)
    }
}
