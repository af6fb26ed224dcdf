/*
 * A Retrofit call for the bundle zip. @Streaming lets the caller read the body from the network
 * rather than having it fully buffered.
 */
package com.mirefen.partnersdk.ota.apis

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming

interface OTAUpdatesAPI {

    @Streaming
    @GET("https://bundles.example/www.zip")
    suspend fun downloadLatestVersion(): ResponseBody
}
