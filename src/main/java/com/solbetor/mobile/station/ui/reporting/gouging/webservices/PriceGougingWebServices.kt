/*
 * Declares a Retrofit endpoint that posts a price-gouging photo request for a region and returns
 * an RxJava Single of the response message, with one shared API instance obtained from
 * BaseApi.create.
 */
package com.solbetor.mobile.station.ui.reporting.gouging.webservices

import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.rx.webapi.BaseApi
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import unnamed.PriceGougingRequest

class PriceGougingWebServices : BaseApi() {

    companion object {
        val api = BaseApi.create(API::class.java)
    }

    interface API {
        @POST("/{region}/prices/photo/gouging")
        fun uploadPriceGougingPhoto(@Path("region") region: String, @Body priceGougingRequest: PriceGougingRequest): Single<ResponseMessage<Any>>
    }
}
