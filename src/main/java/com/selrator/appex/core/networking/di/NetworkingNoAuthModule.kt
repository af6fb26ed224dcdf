package com.selrator.appex.core.networking.di

import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.squareup.moshi.Moshi
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Default call timeout. Timeout and unit fall back independently, so timeout=10 with a null unit
 * means 10 seconds.
 */
private const val TIMEOUT_SECS = 45L

/**
 * Common module.
 * Defines Moshi and the builder for the OkHttp client.
 *
 * @param adapterFactory The adapter factory that Moshi creates Json Adapters.
 * @param timeout The max time a request can take before it is timed out.
 * @param timeoutUnit The time unit for the request timeout.
 */
@Suppress("LongParameterList")
fun fetchNetworkingCommonModule(
    adapterFactory: KotlinJsonAdapterFactory? = null,
    timeout: Long? = null,
    timeoutUnit: TimeUnit? = null
) = module {
    single<Moshi> {
        val adapter = adapterFactory ?: KotlinJsonAdapterFactory()

        Moshi.Builder().add(adapter).build()
    } bind Moshi::class
    // A factory, so every resolution gets a fresh builder and interceptors added for one client
    // never leak into another.
    factory<OkHttpClient.Builder> {
        OkHttpClient.Builder().callTimeout(
            timeout ?: TIMEOUT_SECS,
            timeoutUnit ?: TimeUnit.SECONDS
        )
    } bind OkHttpClient.Builder::class
}

/**
 * Networking module for any request that does not need Authentication.
 * Any argument left null is resolved from the container instead.
 *
 * @param clientBuilder The Builder to create the OkHttp client.
 * @param runtimeEnvironment Which environment is being used.
 * This will determine the value of the base URL.
 * @param client The OkHttp Client used to interface the API.
 * @param converterFactory The converter factory to deserialize the JSON Body from the response.
 * @param moshi The library used to serilalize/deserialize JSON Bodies
 * @param uaInterceptor The user agent interceptor added to the OkHttp client.
 * @param loggingInterceptor The logging interceptor added to the OkHttp client.
 *
 */
@Suppress("LongParameterList")
fun fetchNetworkingNoAuthModule(
    clientBuilder: OkHttpClient.Builder? = null,
    runtimeEnvironment: RuntimeEnvironment? = null,
    client: OkHttpClient? = null,
    converterFactory: Converter.Factory? = null,
    moshi: Moshi? = null,
    uaInterceptor: Interceptor? = null,
    loggingInterceptor: Interceptor? = null
) = module {
    factory<OkHttpClient> {
        val builder = clientBuilder?.build()?.newBuilder() ?: get()
        val uaPart = uaInterceptor ?: get(named("UserAgentInterceptor"))
        val loggingPart = loggingInterceptor ?: get(
            named("HttpLoggingInterceptor")
        )

        // Application interceptors run in the order added, so the logging interceptor sees the
        // request after the user agent step.
        builder
            .addInterceptor(uaPart)
            .addInterceptor(loggingPart)
            .build()
    } bind OkHttpClient::class

    factory<Retrofit>(named("FactoryNoAuth")) {
        val environment = runtimeEnvironment ?: get()
        val okHttpClient = client ?: get()
        // Moshi is resolved even when converterFactory is supplied, so a Moshi binding must still
        // exist unless moshi is passed.
        val moshiInstance = moshi ?: get()
        val moshiConverter = converterFactory ?: MoshiConverterFactory.create(moshiInstance)

        fetchRetrofitBuilder(
            environment,
            okHttpClient,
            moshiConverter
        ).build()
    } bind Retrofit::class
}

/**
 * Returns the unbuilt builder so callers can add more. Retrofit rejects a base URL whose path
 * lacks a trailing slash.
 */
fun fetchRetrofitBuilder(
    runtimeEnvironment: RuntimeEnvironment,
    client: OkHttpClient,
    converterFactory: Converter.Factory
) = Retrofit.Builder()
    .baseUrl(System.getProperty("selrator.base.url") ?: runtimeEnvironment.baseUrl) // setting: a local stand-in server
    .addConverterFactory(converterFactory)
    .client(client)
