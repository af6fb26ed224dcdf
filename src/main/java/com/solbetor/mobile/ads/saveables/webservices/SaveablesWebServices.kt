/*
 * Declares the Retrofit calls for a user's saveables: list them, fetch one, add one with settings
 * and delete one. All four paths start with the region segment. The last three share the same
 * per-saveable path and differ only in HTTP method. The service is created once in the companion
 * and handed out by getApi.
 */
package com.solbetor.mobile.ads.saveables.webservices

import com.solbetor.mobile.ads.saveables.webservices.entities.SaveablePayload
import com.solbetor.mobile.ads.saveables.webservices.entities.SaveableSettings
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.rx.webapi.BaseApi

import io.reactivex.rxjava3.core.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

class SaveablesWebServices : BaseApi() {

    companion object {
        private val api: API = BaseApi.createService(API::class.java)

        fun getApi(): API = api
    }

    interface API {
        @GET("/{region}/saveables/users")
        fun getListOfSaveables(
            @Path("region") region: String
        ): Single<ResponseMessage<Any>>

        @GET("/{region}/saveables/{saveableId}/users")
        fun getSaveable(
            @Path("region") region: String,
            @Path("saveableId") saveableId: Int
        ): Single<ResponseMessage<SaveablePayload>>

        /**
         * The settings object is sent as the request body.
         */
        @PUT("/{region}/saveables/{saveableId}/users")
        fun addSaveable(
            @Path("region") region: String,
            @Path("saveableId") saveableId: Int,
            @Body saveableSettings: SaveableSettings
        ): Single<ResponseMessage<Any>>

        @DELETE("/{region}/saveables/{saveableId}/users")
        fun deleteSaveable(
            @Path("region") region: String,
            @Path("saveableId") saveableId: Int
        ): Single<ResponseMessage<Any>>
    }
}
