/*
 * Retrofit endpoint that fetches quote ad info as a Single from a full URL given on each call. The
 * companion object builds one shared client against the base URL when the class loads.
 */
package com.solbetor.mobile.common.webservices.trips

import com.solbetor.mobile.common.entities.ArityQuoteAdUrlResponse
import com.solbetor.mobile.common.webservices.ApiClientFactory
import com.solbetor.mobile.common.webservices.BaseApi
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url

class ArityQuoteAdApi : BaseApi() {
    interface API {
        @GET
        @Headers("Content-Type:application/json")
        fun getArityQuoteAdInfo(@Url url: String): Single<ArityQuoteAdUrlResponse>
    }

    companion object {
        @JvmStatic
        val api: API =
            ApiClientFactory.create(
                BaseApi.baseUrl(),
                apiClass = API::class.java
            )
    }
}
