/*
 * Retrofit client for instant-win draws. It enters a draw, fetches details of the prize to claim,
 * and submits the claim. Entering and the detail lookup both reply with
 * EnterInstantWinDrawResponsePayload. The shared API instance is created by BaseApi.createApi
 * once, when the companion object initializes.
 */
package com.solbetor.mobile.webservices.rx.webapi.instantwin

import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.entities.webapi.instantwin.ClaimInstantWinPrizeRequestObject
import com.solbetor.mobile.webservices.entities.webapi.instantwin.ClaimInstantWinPrizeResponsePayload
import com.solbetor.mobile.webservices.entities.webapi.instantwin.EnterInstantWinDrawRequestObject
import com.solbetor.mobile.webservices.entities.webapi.instantwin.EnterInstantWinDrawResponsePayload
import com.solbetor.mobile.webservices.rx.webapi.BaseApi

import io.reactivex.rxjava3.core.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

class InstantWinApi : BaseApi() {
    interface API {
        /**
         * In this client the region has no default, so every call must pass it. The body carries
         * the token and campaign id.
         */
        @POST("/{region}/instantwin/enter")
        fun EnterInstantWinDraw(
            @Path(value = "region") region: String,
            @Body requestObject: EnterInstantWinDrawRequestObject
        ): Single<ResponseMessage<EnterInstantWinDrawResponsePayload>>?

        @GET("/{region}/instantwin/claimprizedetails")
        fun claimInstantWinPrizeDetails(
            @Path(value = "region") region: String,
            @Query("token") token: String,
            @Query("campaignId") campaignId: Int
        ): Single<ResponseMessage<EnterInstantWinDrawResponsePayload>>?

        @POST("/{region}/instantwin/claim")
        fun claimInstantWinPrizes(
            @Path(value = "region") region: String,
            @Body requestObject: ClaimInstantWinPrizeRequestObject
        ): Single<ResponseMessage<ClaimInstantWinPrizeResponsePayload>>?
    }

    companion object {
        val api: API = BaseApi.createApi(API::class.java)
    }
}
