package com.selrator.appex.registration.networking

import android.content.Context
import android.net.ConnectivityManager
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

/** Sets how long answers may be served from the HTTP cache (ArityConfig.httpCache). */
internal interface CacheInterceptor : Interceptor

/** A network interceptor: answers fetched online stay fresh for the active connection duration. */
internal class OnlineCacheInterceptor(private val maxAgeSeconds: Int) : CacheInterceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request()).newBuilder()
        .removeHeader("Pragma")
        .header("Cache-Control", CacheControl.Builder().maxAge(maxAgeSeconds, TimeUnit.SECONDS).build().toString())
        .build()
}

/** Without a network, requests are answered from the cache for up to the offline duration. */
internal class OfflineCacheInterceptor(private val context: Context, private val maxStaleSeconds: Int) : CacheInterceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        @Suppress("DEPRECATION")
        val online = connectivity?.activeNetworkInfo?.isConnected == true
        if (online) return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder()
            .cacheControl(CacheControl.Builder().onlyIfCached().maxStale(maxStaleSeconds, TimeUnit.SECONDS).build())
            .build())
    }
}
