/*
 * Lets OkHttp requests be answered from cache while the device has no internet connection. When
 * offline with a present, enabled cache config, the request's Cache-Control is replaced by
 * only-if-cached plus a max-stale of the offline duration. In every other case the original
 * request passes through unchanged.
 */
package unnamed

import android.content.Context
import com.selrator.appex.core.api.registration.ArityHttpCache
import com.selrator.appex.core.extension.hasInternetConnection
import com.selrator.appex.registration.networking.CacheInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class OfflineCacheInterceptor(
    private val context: Context,
    private val cache: ArityHttpCache?
) : CacheInterceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        if (!context.hasInternetConnection()) {
            cache?.let {
                if (it.isEnabled) {
                    // The offline duration is converted to whole seconds, so for example 2 hours
                    // gives max-stale=7200.
                    val cacheControl: CacheControl = CacheControl.Builder()
                        .onlyIfCached()
                        .maxStale(
                            cache.offlineConnectionDuration
                                .toSeconds()
                                .toInt(),
                            TimeUnit.SECONDS
                        )
                        .build()

                    val modifiedRequest: Request = originalRequest.newBuilder()
                        .removeHeader("Cache-Control")
                        .removeHeader("Pragma")
                        .header("Cache-Control", cacheControl.toString())
                        .build()

                    return chain.proceed(modifiedRequest)
                }
            }
        }

        return chain.proceed(originalRequest)
    }
}
