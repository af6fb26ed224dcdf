/*
 * Builds the Koin modules for the authenticated OkHttp client, its disk cache and an HTTP logging
 * interceptor. Each non-null factory argument replaces the value that would otherwise be resolved
 * from the Koin graph by type or qualifier name. The client module reads the HTTP cache flag from
 * ArityConfig. When the flag is on, it takes the Cache singleton and adds the cache and logging
 * interceptors to the builder. ClientAuthOkHttpImpl then appends the user-agent, token and session
 * interceptors.
 */
@file:JvmName("ClientAuthOkHttpImplKt")

package com.selrator.appex.registration.networking

import android.content.Context
import com.selrator.appex.core.api.measurements.StorageConverter
import com.selrator.appex.core.api.registration.ArityConfig
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import java.io.File

internal fun fetchClientAuthModule(
    cache: Cache? = null,
    clientBuilder: OkHttpClient.Builder? = null,
    tokenInterceptor: Interceptor? = null,
    sessionInterceptor: SessionInterceptor? = null,
    arityConfig: ArityConfig? = null,
    uaInterceptor: Interceptor? = null,
    onlineCacheInterceptor: CacheInterceptor? = null,
    offlineCacheInterceptor: CacheInterceptor? = null,
    loggingInterceptor: Interceptor? = null,

    ): Module = module(false) {
    single<ClientAuthOkHttpImpl> {
        val fullConfig = arityConfig ?: get<ArityConfig>()
        // A missing httpCache section counts as disabled.
        val cacheEnabled = fullConfig.httpCache?.isEnabled ?: false
        // When the cache is disabled no Cache is resolved, so the Cache module only has to be
        // loaded if caching is on.
        val qualifiedCache = if (cacheEnabled) cache ?: get<Cache>() else null
        val qualifiedTokenInterceptor = tokenInterceptor ?: get<Interceptor>(named("TokenInterceptor"))
        val qualifiedSessionInterceptor = sessionInterceptor ?: get<SessionInterceptor>(named("SessionInterceptor"))
        val qualifiedUAInterceptor = uaInterceptor ?: get<Interceptor>(named("UserAgentInterceptor"))
        // This is resolved even when the cache is disabled, so a binding with this name must exist
        // unless an override is passed.
        val qualifiedLoggingInterceptor = loggingInterceptor ?: get<Interceptor>(named("HttpLoggingInterceptor"))
        // Cache and logging interceptors are only added when the HTTP cache is enabled
        val okHttpBuilder = if (cacheEnabled) {
            val qualifiedOnlineInterceptor = onlineCacheInterceptor ?: get<CacheInterceptor>(named("CacheInterceptorOnline"))
            val qualifiedOfflineInterceptor = offlineCacheInterceptor ?: get<CacheInterceptor>(named("CacheInterceptorOffline"))
            val qualifiedBuilder = clientBuilder ?: get<OkHttpClient.Builder>()
            // OkHttp runs application interceptors in the order they are added, giving offline
            // cache, logging, user-agent, token, then session. The online interceptor is a network
            // interceptor, so it only sees requests that reach the network.
            qualifiedBuilder.cache(qualifiedCache)
                .addNetworkInterceptor(qualifiedOnlineInterceptor)
                .addInterceptor(qualifiedOfflineInterceptor)
                .addInterceptor(qualifiedLoggingInterceptor)
        } else {
            // With caching off, the builder gets no cache and no cache or logging interceptors.
            clientBuilder ?: get<OkHttpClient.Builder>()
        }
        ClientAuthOkHttpImpl(
            okHttpBuilder,
            listOf(
                qualifiedUAInterceptor,
                qualifiedTokenInterceptor,
                qualifiedSessionInterceptor
            ))
    }.bind(ClientAuthOkHttp::class)
}

internal fun fetchClientCache(
    context: Context? = null,
    config: ArityConfig? = null
): Module = module(false) {
    single<Cache> {
        val qualifiedContext = context ?: androidContext()
        val fullConfig = config ?: get<ArityConfig>()
        // Falls back to 500 KB when no cache size is configured
        val cacheSize = fullConfig.httpCache?.cacheSize ?: StorageConverter(
            500,
            StorageConverter.StorageUnit.KILOBYTES)
        // The cache lives in its own subfolder of the app cache directory.
        val cacheSubDir = File(qualifiedContext.cacheDir, "arity-http-cache")
        Cache(cacheSubDir, cacheSize.toBytes().toLong())
    }
}

internal fun fetchHttpLoggingInterceptor() = module(false) {
    single<HttpLoggingInterceptor>(named("HttpLoggingInterceptor")) {
        val logger = HttpLoggingInterceptor()
        // At level NONE the interceptor logs nothing unless its level is changed later.
        logger.level = HttpLoggingInterceptor.Level.NONE
        logger
    }.bind(Interceptor::class)
}
