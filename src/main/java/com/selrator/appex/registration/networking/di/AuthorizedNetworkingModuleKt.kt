/*
 * Defines a Koin module that builds a Retrofit for authenticated calls, under the FactoryWithAuth
 * qualifier and also bound as Retrofit. Each argument overrides its default, and any argument left
 * null is resolved from Koin or derived. The OkHttp client defaults to the one held by
 * ClientAuthOkHttp, and the converter defaults to a Moshi factory.
 */
package com.selrator.appex.registration.networking.di

import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.core.networking.di.fetchRetrofitBuilder
import com.selrator.appex.registration.networking.ClientAuthOkHttp
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Interceptor qualifier names, visible only inside this Kotlin module.
 */
internal const val INTERCEPTOR_TOKEN = "TokenInterceptor"
internal const val INTERCEPTOR_SESSION = "SessionInterceptor"
internal const val INTERCEPTOR_CACHE_ONLINE = "CacheInterceptorOnline"
internal const val INTERCEPTOR_CACHE_OFFLINE = "CacheInterceptorOffline"

fun fetchAuthorizedNetworkModule(
    http: ClientAuthOkHttp? = null,
    environment: RuntimeEnvironment? = null,
    converterFactory: Converter.Factory? = null,
    client: OkHttpClient? = null,
    moshi: Moshi? = null
) = module {
    // A factory, so each lookup builds a new Retrofit from the arguments captured at module
    // creation.
    factory<Retrofit>(named("FactoryWithAuth")) {
        val clientAuth = http ?: get<ClientAuthOkHttp>()
        val env = environment ?: get<RuntimeEnvironment>()
        val moshiFactory = moshi ?: get<Moshi>()
        val converter = converterFactory ?: MoshiConverterFactory.create(moshiFactory)
        val okHttp = client ?: clientAuth.client
        fetchRetrofitBuilder(env, okHttp, converter).build()
    } bind Retrofit::class
}
