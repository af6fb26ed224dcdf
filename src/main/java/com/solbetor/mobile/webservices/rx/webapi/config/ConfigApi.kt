/*
 * Declares the Retrofit calls for fetching regional app configuration, downloading brands and
 * requesting image precache data. Each call returns an RxJava Single that emits one
 * ResponseMessage or an error. The nested API interface describes the HTTP requests, and the
 * companion object builds one shared implementation through BaseApi.createApi, so callers use
 * ConfigApi.api rather than an instance.
 */
package com.solbetor.mobile.webservices.rx.webapi.config

import com.solbetor.mobile.common.entities.Brand
import com.solbetor.mobile.common.entities.requests.RequestObject
import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.rx.webapi.BaseApi
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
* Config Api for brand mapping and app configuration
*/
class ConfigApi : BaseApi() {

    interface API {

        /**
         * The leading slash makes the path absolute from the base URL's host. Each of the seven
         * field parameters adds its own field= pair, so the server receives repeated field keys.
         * Nullable values such as UserToken or BroadcastId are left out of the URL when null.
         */
        @GET("/v2/{region}/config")
        @Headers("Content-Type:application/json")
        fun config(
            @Path("region") region: String,
            @Query("DeviceBulkMappingVersion") deviceBulkMappingVersion: Int,
            @Query("UserToken") gcmToken: String?,
            @Query("UserAdvertisingId") userAdvertisingId: String?,
            @Query("UserAdvertisingDoNotTrack") userAdvertisingDoNotTrack: Boolean,
            @Query("BroadcastId") broadcastId: Int?,
            @Query("tripTakerGuid") tripTakerGuid: String,
            @Query("width") width: Int,
            @Query("height") height: Int,
            @Query("density") density: Float,
            @Query("field") fieldAds: String,
            @Query("field") fieldFuelGroups: String,
            @Query("field") fieldAmenities: String,
            @Query("field") fieldFuelProducts: String,
            @Query("field") fieldInitialStringsV2: String,
            @Query("field") fieldReporting: String,
            @Query("field") fieldHomeScreen: String
        ): Single<ResponseMessage<ConfigResponse>>

        /**
         * With no leading slash, this path is resolved against the base URL's own path rather than
         * its host root.
         */
        @POST("Brands_Download.ashx")
        @Headers("Content-Type:application/json")
        fun brandDownload(
            @Body payload: RequestObject<BaseRequestPayload>
        ): Single<ResponseMessage<List<Brand>>>

        @GET("{region}/precache/images")
        @Headers("Content-Type:application/json")
        fun imagePrecache(): Single<ResponseMessage<ImagePrecacheResponse>>
    }

    /**
     * The companion value is created once with the class and shared by every caller.
     */
    companion object {
        val api = BaseApi.createApi(API::class.java)
    }
}
