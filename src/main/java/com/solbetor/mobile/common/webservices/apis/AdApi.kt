package com.solbetor.mobile.common.webservices.apis

import com.google.gson.annotations.SerializedName
import com.solbetor.mobile.common.webservices.BaseApi
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/** The first-party ad service: the events of the app's own ads (an ad seen), counted for an identifier. */
class AdApi : BaseApi() {
    interface API {
        @POST("/ads/v1/events")
        @Headers("Content-Type:application/json")
        fun adEventsPost(@Body event: AdEvent): Single<Response<Void>>
    }

    data class AdEvent(
        @SerializedName("event_type") val eventType: AdEventEventType,
        @SerializedName("ad_id") val adId: Int,
        @SerializedName("identifier") val identifier: String?
    )

    enum class AdEventEventType {
        @SerializedName("impression") IMPRESSION,
        // The details screen's ad badges report their taps
        @SerializedName("click") CLICK
    }
}
