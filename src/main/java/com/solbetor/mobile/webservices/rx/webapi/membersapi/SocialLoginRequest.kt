/*
 * Serves both as the JSON body, with MemberToken and SocialNetworkId, and as the sender of the
 * social login POST, using the device's locale as the region.
 */
package com.solbetor.mobile.webservices.rx.webapi.membersapi

import com.google.gson.annotations.SerializedName
import com.solbetor.mobile.common.utils.DeviceUtils
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.rx.webapi.BaseApi
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** A social network's token sent to the members service's social login (the route MembersApi names). */
class SocialLoginRequest(
    @SerializedName("MemberToken") val memberToken: String,
    @SerializedName("SocialNetworkId") val socialNetworkId: Int
) {
    private interface Api {
        @POST("/{region}/members/sociallogin")
        fun memberSocialLogin(@Path("region") region: String, @Body request: SocialLoginRequest): Single<ResponseMessage<SocialLoginResponse>>
    }

    /**
     * Deferred, so the API is created and the locale read only on subscription, and each
     * subscription sends the request again.
     */
    fun toSingle(): Single<ResponseMessage<SocialLoginResponse>> =
        Single.defer { BaseApi.createApi(Api::class.java).memberSocialLogin(DeviceUtils.getLocale(), this) }
}
