package com.solbetor.mobile.common.webservices

import com.solbetor.mobile.common.json.GsonInstances
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.webservices.ui.fakeserver.FakeResponses
import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the Retrofit clients of the REST services: Gson bodies, RxJava 3 calls, one shared HTTP client. */
open class ApiClientFactory {
    companion object {
        // While the fake server is on, a request whose path has a chosen fake response is answered with it.
        // A failure in the interceptors (e.g. no API host set) fails the call as an IOException: OkHttp cancels a call
        // that throws anything else, and a canceled call's Rx subscriber is never told.
        private val client by lazy {
            OkHttpClient.Builder().addInterceptor { chain ->
                try {
                    val context = AppComponent.getInstance().context
                    val fake = if (AppComponent.getInstance().dataManagerDelegate.isFakeServerEnabled)
                        FakeResponses.answer(context, chain.request().url.encodedPath) else null
                    if (fake == null) chain.proceed(chain.request())
                    else Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(fake.toResponseBody("application/json".toMediaType())).build()
                } catch (e: RuntimeException) {
                    throw IOException(e)
                }
            }.build()
        }

        // The clients of the API host follow its setting: each request goes to the host set when it is sent.
        private val apiHostClient by lazy {
            client.newBuilder().addInterceptor { chain ->
                val host = BaseApi.getBaseUrl().toHttpUrl()
                chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url.newBuilder().scheme(host.scheme).host(host.host).port(host.port).build()).build())
            }.build()
        }

        /** Drops the pooled connections (after switching between the servers and the fake responses). */
        @JvmStatic
        fun resetConnections() = client.connectionPool.evictAll()

        @JvmStatic @JvmOverloads
        fun <T> createApi(baseUrl: String, apiClass: Class<T>, callAdapter: CallAdapter.Factory = RxJava3CallAdapterFactory.create()): T =
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(if (baseUrl.startsWith(BaseApi.getBaseUrl())) apiHostClient else client)
                .addConverterFactory(GsonConverterFactory.create(GsonInstances.gson))
                .addCallAdapterFactory(callAdapter)
                .build()
                .create(apiClass)

        @JvmStatic
        fun <T> create(baseUrl: String, apiClass: Class<T>): T = createApi(baseUrl, apiClass)
    }
}
