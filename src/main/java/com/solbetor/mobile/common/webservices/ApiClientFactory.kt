package com.solbetor.mobile.common.webservices

import com.solbetor.mobile.common.json.GsonInstances
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the Retrofit clients of the REST services: Gson bodies, RxJava 3 calls, one shared HTTP client. */
open class ApiClientFactory {
    companion object {
        private val client by lazy { OkHttpClient() }

        @JvmStatic
        fun <T> createApi(baseUrl: String, apiClass: Class<T>): T =
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GsonInstances.gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(apiClass)

        @JvmStatic
        fun <T> create(baseUrl: String, apiClass: Class<T>): T = createApi(baseUrl, apiClass)
    }
}
