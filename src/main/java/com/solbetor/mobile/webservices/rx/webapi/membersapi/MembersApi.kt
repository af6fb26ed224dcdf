/*
 * Declares the Retrofit calls for member accounts: login and social login, registration, logout,
 * linking and unlinking social accounts, password reset, favourite stations and validation. Each
 * method returns an RxJava Single of a ResponseMessage, and every path carries a region segment.
 * Several methods fill that segment by default from DeviceUtils.getLocale(). The companion object
 * holds one shared implementation built by BaseApi.createApi from the nested interface.
 */
package com.solbetor.mobile.webservices.rx.webapi.membersapi

import com.solbetor.mobile.common.entities.requests.favorites.FavoritesRequestObject
import com.solbetor.mobile.common.entities.responses.v2.WsUpdatedFavouritesCollection
import com.solbetor.mobile.common.utils.DeviceUtils
import com.solbetor.mobile.webservices.entities.webapi.ForgotPasswordPayload
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.rx.webapi.BaseApi
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

class MembersApi : BaseApi() {
    interface API {
        /**
         * Default region arguments are evaluated on each Kotlin call, so a locale change applies
         * to the next request. Callers from Java do not see the default and must pass the region.
         */
        @POST("/{region}/members/login")
        fun memberLogin(@Path("region") region: String = DeviceUtils.getLocale(),
                        @Body requestObject: MemberLoginRequest): Single<ResponseMessage<MemberLoginResponse>>

        @POST("/{region}/members/sociallogin")
        fun memberSocialLogin(@Path("region") region: String = DeviceUtils.getLocale(),
                              @Body requestObject: SocialLoginRequest): Single<ResponseMessage<SocialLoginResponse>>

        /**
         * Registration posts to the /v2 path, while memberRegisterDebug below sends the same body
         * to the unversioned path and requires an explicit region.
         */
        @POST("/v2/{region}/members/register")
        fun memberRegister(@Path("region") region: String = DeviceUtils.getLocale(),
                           @Body requestObject: MemberRegisterRequest): Single<ResponseMessage<MemberQueryResponse>>

        @POST("/{region}/members/register")
        fun memberRegisterDebug(@Path("region") region: String,
                                @Body requestObject: MemberRegisterRequest): Single<ResponseMessage<MemberQueryResponse>>

        /**
         * The Void payload means only the success or error of the Single carries information.
         */
        @GET("/{region}/members/logout")
        fun memberLogout(@Path("region") region: String = DeviceUtils.getLocale()): Single<ResponseMessage<Void>>

        @POST("/{region}/members/{memberId}/social")
        fun linkSocialToMember(
            @Path("region") region: String,
            @Path("memberId") memberId: String,
            @Body requestObject: SocialLinkRequest
        ): Single<ResponseMessage<MemberResponse>>

        @HTTP(hasBody = true, method = "DELETE", path = "/{region}/members/{memberId}/social")
        fun unlinkSocialFromMember(
            @Path("region") region: String,
            @Path("memberId") memberId: String,
            @Body requestObject: SocialLinkRequest
        ): Single<ResponseMessage<Void>>

        /**
         * Because this is a GET, the email address travels in the query string instead of a body.
         */
        @GET("/{region}/members/forgotpassword")
        fun forgotPassword(@Path("region") region: String,
                           @Query("emailAddress") emailAddress: String): Single<ResponseMessage<ForgotPasswordPayload>>

        /**
         * Adding uses PUT and removing uses DELETE on the same favorites path. Both return the
         * updated favourites collection.
         */
        @PUT("/{region}/members/favorites")
        fun addFavoriteStation(
            @Path("region") region: String,
            @Body favoritesRequestObject: FavoritesRequestObject
        ): Single<ResponseMessage<WsUpdatedFavouritesCollection>>

        @HTTP(method = "DELETE", hasBody = true, path = "/{region}/members/favorites")
        fun removeFavoriteStation(
            @Path("region") region: String,
            @Body favoritesRequestObject: FavoritesRequestObject
        ): Single<ResponseMessage<WsUpdatedFavouritesCollection>>

        /**
         * The response payload is left untyped as Any.
         */
        @POST("/{region}/members/validate")
        fun validateMember(@Path("region") region: String,
                           @Body registrationRequestObject: ValidateMemberRequest): Single<ResponseMessage<Any>>
    }

    companion object {
        /**
         * The value is created once with the class, and every caller shares this instance.
         */
        val api = BaseApi.createApi(API::class.java)
    }
}
