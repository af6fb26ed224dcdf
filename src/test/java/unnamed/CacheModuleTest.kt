/*
 * Takes the two cache interceptors that CacheModule binds in a throwaway Koin application and runs
 * them in an OkHttp chain whose last interceptor answers by itself and records the request it
 * received. The online interceptor rewrites the response headers into a max-age for the active
 * duration. The offline one asks for a cached answer up to the offline duration, and only once
 * Robolectric's ConnectivityManager reports no active network. With the cache disabled, neither
 * changes a header.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.api.registration.ArityHttpCache
import com.selrator.appex.registration.networking.CacheInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CacheModuleTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The request as it reached the end of the chain, after the interceptors under test; every
     * call overwrites it.
     */
    private var seen: Request? = null

    private fun interceptors(enabled: Boolean): Pair<CacheInterceptor, CacheInterceptor> {
        // 60 with no unit shows up as max-age=60; 7 days shows up as max-stale=604800, which is 7
        // × 86,400 seconds.
        val cache = ArityHttpCache(enabled, activeConnectionDuration = TimeConverter(60), offlineConnectionDuration = TimeConverter(7, TimeUnit.DAYS))
        val config = ArityConfig.Builder().setHttpCache(cache).build()
        // CacheModule is applied to the module's own definitions, so its named bindings exist only
        // in this Koin, and a new one per call keeps the tests apart.
        val koin = koinApplication { modules(module { CacheModule(context, config)(this) }) }.koin
        return koin.get<CacheInterceptor>(named("CacheInterceptorOnline")) to koin.get<CacheInterceptor>(named("CacheInterceptorOffline"))
    }

    // The server's answer is made here, so no network is used.
    private fun call(vararg interceptors: CacheInterceptor): Response {
        // The interceptors under test come before the answering one, so they see the request first
        // and the response last.
        val client = OkHttpClient.Builder().apply { interceptors.forEach { addInterceptor(it) } }.addInterceptor { chain ->
            seen = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .header("Cache-Control", "no-store").header("Pragma", "no-cache").body("{}".toResponseBody()).build()
        }.build()
        return client.newCall(Request.Builder().url("http://127.0.0.1/trips").build()).execute()
    }

    @Test
    fun onlineAnswersAreKeptForTheActiveDuration() {
        val response = call(interceptors(enabled = true).first)
        assertEquals("max-age=60", response.header("Cache-Control"))
        assertNull(response.header("Pragma"))
    }

    @Test
    fun offlineRequestsAskForCachedAnswersUpToTheOfflineDuration() {
        val (_, offline) = interceptors(enabled = true)
        // While a network is present, the offline interceptor leaves the request's Cache-Control
        // unset.
        call(offline)
        assertNull(seen!!.header("Cache-Control"))
        // Clearing the active network info makes the device look offline for the rest of this
        // test.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        call(offline)
        assertEquals("max-stale=604800, only-if-cached", seen!!.header("Cache-Control"))
    }

    @Test
    fun aDisabledCacheLeavesHeadersAlone() {
        val (online, offline) = interceptors(enabled = false)
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val response = call(online, offline)
        // Even offline, the response keeps the server's no-store and the request gets no
        // Cache-Control.
        assertEquals("no-store", response.header("Cache-Control"))
        assertNull(seen!!.header("Cache-Control"))
    }
}
