package com.selrator.appex.registration

import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.registration.networking.CacheInterceptor
import com.selrator.appex.registration.networking.OfflineCacheInterceptor
import com.selrator.appex.registration.networking.OnlineCacheInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/** The online and offline cache interceptors, named as the authorized client looks them up. */
internal fun fetchCacheModule(config: ArityConfig? = null): Module = module(false) {
    single<CacheInterceptor>(named("CacheInterceptorOnline")) {
        val cache = (config ?: get<ArityConfig>()).httpCache
        OnlineCacheInterceptor(cache?.activeConnectionDuration?.toSeconds()?.toInt() ?: 30)
    }
    single<CacheInterceptor>(named("CacheInterceptorOffline")) {
        val cache = (config ?: get<ArityConfig>()).httpCache
        OfflineCacheInterceptor(androidContext(), cache?.offlineConnectionDuration?.toSeconds()?.toInt() ?: 86400)
    }
}
