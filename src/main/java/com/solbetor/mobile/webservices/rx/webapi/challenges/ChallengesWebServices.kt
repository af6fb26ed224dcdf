/*
 * Retrofit client for the challenges service. It exposes a single POST to the region's
 * challenges/appInits endpoint, whose reply carries no payload.
 */
package com.solbetor.mobile.webservices.rx.webapi.challenges

import com.solbetor.mobile.common.utils.DeviceUtils
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.rx.webapi.BaseApi

import io.reactivex.rxjava3.core.Single

import retrofit2.http.POST
import retrofit2.http.Path

class ChallengesWebServices : BaseApi() {
    interface API {
        /**
         * The region defaults to DeviceUtils.getLocale(), which is evaluated at each call, so
         * callers may leave it out.
         */
        @POST("/{region}/challenges/appInits")
        fun appInits(@Path(value = "region") region: String = DeviceUtils.getLocale()): Single<ResponseMessage<Void?>>?
    }

    companion object {
        val api: API = BaseApi.createApi(API::class.java)
    }
}
