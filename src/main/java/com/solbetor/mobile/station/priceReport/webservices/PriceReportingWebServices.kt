/*
 * Holds one shared Retrofit client for price reports: the companion builds it once through
 * BaseApi.createService, and callers reach that same instance through getApi to post a report
 * payload.
 */
package com.solbetor.mobile.station.priceReport.webservices

import com.solbetor.mobile.common.entities.requests.v2.RequestReportPrices
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.rx.webapi.BaseApi
import io.reactivex.rxjava3.core.Maybe
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

class PriceReportingWebServices : BaseApi() {
    companion object {
        private val api: API = BaseApi.createService(API::class.java)

        fun getApi(): API {
            return api
        }
    }

    interface API {
        /**
         * The path is filled from version and region; Kotlin callers that leave out version post
         * under v2, so region r gives v2/r/prices/report.
         */
        @POST("{version}/{region}/prices/report")
        fun reportPrices(
                @Path("version") version: String = "v2",
                @Path("region") region: String,
                @Body payload: RequestReportPrices): Maybe<ResponseMessage<ReportPricesResponse>>
    }
}
