package com.solbetor.mobile.common.webservices

import com.solbetor.mobile.common.di.AppComponent
import unnamed.WebServiceConfig

/**
 * Base of the REST services: their base URL is the web services' scheme and API host settings
 * (`webservices.scheme`, `DataManagerDelegate.getApiHost`), and their clients come from [ApiClientFactory].
 */
open class BaseApi {
    companion object {
        @JvmStatic
        fun getBaseUrl(): String = WebServiceConfig.getScheme() + "://" + AppComponent.getInstance().dataManagerDelegate.apiHost + "/"

        @JvmStatic
        fun baseUrl(): String = getBaseUrl()

        @JvmStatic
        fun <T> createApi(apiClass: Class<T>): T = ApiClientFactory.createApi(getBaseUrl(), apiClass)

        @JvmStatic
        fun <T> create(apiClass: Class<T>): T = createApi(apiClass)

        @JvmStatic
        fun <T> createService(apiClass: Class<T>): T = createApi(apiClass)
    }
}
