package com.solbetor.mobile.webservices

import com.solbetor.mobile.common.webservices.ApiClientFactory
import com.solbetor.mobile.common.webservices.BaseApi
import retrofit2.CallAdapter

/** The rx web services' Retrofit clients: ApiClientFactory's, at the app's API host unless a base URL is given. */
class RetrofitServiceFactory {
    companion object {
        fun <T> createService(callAdapterFactory: CallAdapter.Factory, baseUrl: String = BaseApi.getBaseUrl(), serviceClass: Class<T>): T =
            ApiClientFactory.createApi(baseUrl, serviceClass, callAdapterFactory)
    }
}
