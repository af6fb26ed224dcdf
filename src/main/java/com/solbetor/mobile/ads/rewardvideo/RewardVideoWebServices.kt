/*
 * Exposes one Retrofit endpoint that reports a watched video. The service is built once through
 * BaseApi.createService when the companion is first used, and getApi shares it.
 */
package com.solbetor.mobile.ads.rewardvideo

import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.rx.webapi.BaseApi

import io.reactivex.rxjava3.core.Single

import retrofit2.http.POST
import retrofit2.http.Path

class RewardVideoWebServices : BaseApi() {

    companion object {
        private val api: API = BaseApi.createService(API::class.java)

        fun getApi(): API = api
    }

    interface API {
        @POST("/{region}/challenges/watchedVideos/{watchToken}")
        fun videoWatched(
            @Path("region") region: String,
            @Path("watchToken") watchToken: String
        ): Single<ResponseMessage<Any>>
    }
}
