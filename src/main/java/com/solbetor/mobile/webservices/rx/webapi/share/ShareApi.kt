/*
 * Declares a Retrofit POST endpoint that submits a share to a region-scoped path and emits one
 * response with an empty payload; the companion builds a single shared implementation through the
 * inherited create call.
 */
package com.solbetor.mobile.webservices.rx.webapi.share

import com.solbetor.mobile.common.utils.DeviceUtils
import com.solbetor.mobile.webservices.entities.webapi.EmptyPayload
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.rx.webapi.BaseApi
import io.reactivex.rxjava3.core.Single
import retrofit2.http.POST
import retrofit2.http.Path

class ShareApi : BaseApi() {

    companion object {
        val api: API = create(API::class.java)
    }

    interface API {
        @POST("/{region}/shares")
        fun submitShare(
            @Path("region") region: String = DeviceUtils.getLocale()
        ): Single<ResponseMessage<EmptyPayload>>
    }
}
