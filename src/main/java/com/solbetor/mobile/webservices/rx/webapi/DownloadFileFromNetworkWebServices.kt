/*
 * Retrofit client that fetches a file from an arbitrary URL. Its API instance is built once
 * through ApiClientFactory, against the base URL that UrlUtils supplies.
 */
package com.solbetor.mobile.webservices.rx.webapi

import com.solbetor.mobile.common.utils.UrlUtils
import com.solbetor.mobile.common.webservices.ApiClientFactory

import io.reactivex.rxjava3.core.Single

import okhttp3.g0

import retrofit2.http.GET
import retrofit2.http.Url

class DownloadFileFromNetworkWebServices : ApiClientFactory() {
    interface API {
        @GET
        fun downloadFile(@Url url: String?): Single<g0>
    }

    companion object {
        val api: API = ApiClientFactory.createApi(UrlUtils.getInstance().getBaseUrl().toString(), apiClass = API::class.java)
    }
}
