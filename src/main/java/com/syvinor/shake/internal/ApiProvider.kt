/*
 * Builds two Retrofit clients that share one base URL, one Gson converter and one base OkHttp
 * setup. The first client has no auth step and serves authApi. The second adds an auth interceptor
 * and serves shakeApi. All properties are initialised in declaration order the first time the
 * object is touched. authApi is therefore ready before the authenticated client is built, and the
 * authenticated client is what the auth use case depends on.
 */
package com.syvinor.shake.internal

import com.google.gson.GsonBuilder
import com.syvinor.shake.internal.helpers.NullableAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

internal object ApiProvider {

    private val loggingInterceptor = HttpLoggingInterceptor(OkHttpLogger())
        .apply { level = HttpLoggingInterceptor.Level.NONE }

    /**
     * Shared by both Retrofit instances; only fields marked with Gson's Expose annotation are
     * serialised or read, so an unannotated model field is silently dropped in both directions.
     */
    private val gsonConverter: GsonConverterFactory = GsonConverterFactory.create(
        GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .registerTypeAdapterFactory(NullableAdapterFactory())
            .setPrettyPrinting()
            .create()
    )

    /**
     * Every request from either client gets HeaderInterceptor and 60-second connect, read and
     * write timeouts, because the authenticated client is derived from this one.
     */
    private val baseOkHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .addInterceptor(HeaderInterceptor())
        .build()

    private val baseRetrofit: Retrofit = Retrofit.Builder()
        .baseUrl(ApiClientFactory.baseUrl())
        .addConverterFactory(gsonConverter)
        .client(baseOkHttpClient)
        .build()

    /**
     * Goes through the client without the auth interceptor, so its calls are sent with headers
     * only.
     */
    internal val authApi: AuthApi = baseRetrofit.create(AuthApi::class.java)

    /**
     * newBuilder keeps the timeouts and HeaderInterceptor and appends the auth step after them, so
     * headers are added before authentication runs.
     */
    private val okHttpClient: OkHttpClient = baseOkHttpClient.newBuilder()
        .addInterceptor { chain ->
            // Built per request: the use case needs shakeApi, which is created below.
            AuthInterceptor(
                ServiceLocator.authenticateUseCase()
            ).intercept(chain)
        }
        .build()

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(ApiClientFactory.baseUrl())
        .addConverterFactory(gsonConverter)
        .client(okHttpClient)
        .build()

    internal val shakeApi: ApiService = retrofit.create(ApiService::class.java)

}
