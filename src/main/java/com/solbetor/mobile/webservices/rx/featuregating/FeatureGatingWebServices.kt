/*
 * Declares the Retrofit endpoints that fetch feature-gate configuration and migrate features tied
 * to an anonymous id, each returned as an Rx Single. The companion builds one shared proxy when
 * the class first loads, using the base class's Rx adapter factory, and callers supply the body
 * and per-call headers.
 */
package com.solbetor.mobile.webservices.rx.featuregating

import com.solbetor.mobile.common.feature.FeatureConfig as FeatureGateFeatures
import com.solbetor.mobile.webservices.GBIORxWebServices
import com.solbetor.mobile.webservices.RetrofitServiceFactory
import com.solbetor.mobile.webservices.entities.ClientDataAndCreds
import com.solbetor.mobile.webservices.entities.MigrationOptions
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

class FeatureGatingWebServices : GBIORxWebServices() {

    companion object {
        /**
         * This exposes the proxy to Java as a static field, with no getter.
         */
        @JvmField
        val featureGatingAPI = RetrofitServiceFactory.createService(
            GBIORxWebServices.getRetrofitRxAdapterFactory(),
            serviceClass = FeatureGatingWebServices.API::class.java
        ) as API
    }

    interface API {

        @POST("mobile-orchestration/features")
        @Headers("Content-Type:application/json")
        fun retrieveFeatureGatingFeatures(
            @Query("apikey") apikey: String? = null,
            @Body clientDataAndCreds: ClientDataAndCreds,
            @HeaderMap headerMap: Map<String, String>
        ): Single<FeatureGateFeatures>

        @POST("feature/migration/{anon_id}")
        @Headers("Content-Type:application/json")
        fun migrateFeatureGatingFeatures(
            @Path("anon_id") anonId: String,
            @Query("apikey") apikey: String? = null,
            @Body options: MigrationOptions,
            @HeaderMap headerMap: Map<String, String>
        ): Single<Response<Void>>
    }

}
