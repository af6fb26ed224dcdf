/*
 * Retrofit client for member endpoints. It reads a member's chosen fields, prize draw results and
 * favorites lists, uploads a profile image, tracks ad views and edits profiles. Region-scoped
 * routes default their region to DeviceUtils.getLocale() at each call, while the .ashx routes take
 * a generic RequestObject wrapper and no region. Every call returns a nullable Single of a
 * nullable ResponseMessage, so callers must null-check both.
 */
package com.solbetor.mobile.webservices.rx.webapi.membersapi

import com.solbetor.mobile.common.entities.FavListMessage
import com.solbetor.mobile.common.entities.PrizeResults
import com.solbetor.mobile.common.entities.requests.RequestObject
import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload
import com.solbetor.mobile.common.entities.responses.v3.ResponsePayload
import com.solbetor.mobile.common.utils.DeviceUtils
import com.solbetor.mobile.webservices.entities.webapi.EditMemberProfileRequestPayload
import com.solbetor.mobile.webservices.entities.webapi.EditMemberProfileResponsePayload
import com.solbetor.mobile.webservices.entities.webapi.EmptyPayload
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.entities.webapi.TrackAdViewsRequestPayload
import com.solbetor.mobile.webservices.rx.webapi.BaseApi

import io.reactivex.rxjava3.core.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

class OldV2MembersApi : BaseApi() {
    /**
     * All methods except memberFavoritesLists declare a JSON Content-Type header. getPrizeResults
     * also fixes output=json as a query inside its path.
     */
    interface API {
        /**
         * Retrofit sends the fields list as one repeated field parameter per element. For example,
         * listOf("name", "email") becomes ?field=name&field=email, and an empty list adds no
         * query.
         */
        @GET("/{region}/members/{member_id}")
        @Headers("Content-Type:application/json")
        fun getMember(
            @Path(value = "region") region: String = DeviceUtils.getLocale(),
            @Path(value = "member_id") memberId: String,
            @Query("field") fields: List<String>
        ): Single<ResponseMessage<ResponsePayload?>?>?

        @Headers("Content-Type:application/json")
        @POST("/v2/Get_Prize_Draw.ashx?output=json")
        fun getPrizeResults(@Body payload: RequestObject<BaseRequestPayload?>?): Single<ResponseMessage<PrizeResults?>?>?

        @POST("/Member_Favorites_Lists.ashx")
        fun memberFavoritesLists(@Body payload: RequestObject<BaseRequestPayload?>?): Single<ResponseMessage<List<FavListMessage?>?>?>?

        @Headers("Content-Type:application/json")
        @POST("/Member_Profile_Image_Uploader.ashx")
        fun postProfileImage(@Body payload: RequestObject<BaseRequestPayload?>?): Single<ResponseMessage<Void?>?>?

        @Headers("Content-Type:application/json")
        @POST("/{region}/ads/tracking")
        fun trackAdViews(
            @Path(value = "region") region: String = DeviceUtils.getLocale(),
            @Body payload: TrackAdViewsRequestPayload?
        ): Single<ResponseMessage<EmptyPayload?>?>?

        @Headers("Content-Type:application/json")
        @PUT("/{region}/members/profiles")
        fun updateMemberProfile(
            @Path(value = "region") region: String = DeviceUtils.getLocale(),
            @Body payload: EditMemberProfileRequestPayload?
        ): Single<ResponseMessage<EditMemberProfileResponsePayload?>?>?
    }

    companion object {
        /**
         * Built once through BaseApi.createApi when the companion initializes, then shared by all
         * callers.
         */
        val api: API = BaseApi.createApi(API::class.java)
    }
}
