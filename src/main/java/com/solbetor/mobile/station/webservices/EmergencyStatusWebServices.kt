/*
 * Declares the Retrofit endpoints for emergency statuses and holds one shared client for them. A
 * list of updates is posted in a single request under a trip taker GUID, and a point of interest's
 * status history is read in pages bounded by limit and cursor. The client is built once in the
 * companion against the base URL plus poi/v1/.
 */
package com.solbetor.mobile.station.webservices

import com.solbetor.mobile.common.entities.EmergencyStatusBulkUpdateResult
import com.solbetor.mobile.common.entities.EmergencyStatusUpdate
import com.solbetor.mobile.common.entities.EmergencyStatuses
import com.solbetor.mobile.common.webservices.ApiClientFactory
import com.solbetor.mobile.common.webservices.BaseApi
import io.reactivex.rxjava3.core.Maybe
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

class EmergencyStatusWebServices : BaseApi() {

    interface API {

        @POST("emergency_status")
        @Headers("Content-Type:application/json")
        fun updateEmergencyStatus(
            @Body updates: List<EmergencyStatusUpdate>,
            @Query("trip_taker_guid") guid: String
        ): Maybe<EmergencyStatusBulkUpdateResult>

        @GET("poi/{poi_id}/emergency_status")
        @Headers("Content-Type:application/json")
        fun getEmergencyStatusHistory(
            @Path("poi_id") poiId: Int,
            @Query("limit") limit: Int,
            @Query("cursor") cursor: Long? = null,
            @Query("trip_taker_guid") guid: String
        ): Maybe<EmergencyStatuses>

    }

    companion object {

        private val service: API =
            ApiClientFactory.create("${baseUrl()}poi/v1/", API::class.java)

        fun getService(): API {

            return service

        }

    }

}
