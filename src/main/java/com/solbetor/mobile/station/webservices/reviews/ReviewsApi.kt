/*
 * Declares the HTTP calls for station reviews as a Retrofit interface: sending ratings, paging a
 * station's reviews, agreeing, disagreeing, flagging and deleting. Every path starts with a region
 * segment, which falls back to DeviceUtils.getLocale() when the caller leaves it out. Every
 * response body is parsed into a ResponseMessage, typed ReviewsResponse for the listing and Any
 * elsewhere.
 */
package com.solbetor.mobile.station.webservices.reviews

import com.solbetor.mobile.common.utils.DeviceUtils
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import io.reactivex.rxjava3.core.t
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import unnamed.ReviewsResponse
import unnamed.SendRatingsRequest

interface ReviewsApi {

    /**
     * The rating data travels as the serialized request body, not in the path.
     */
    @POST("/{region}/reviews")
    fun sendRatings(
        @Path("region") region: String = DeviceUtils.getLocale(),
        @Body body: SendRatingsRequest
    ): t<ResponseMessage<Any>>

    /**
     * Paging values go into the query string, so pageNumber 2 and pageSize 10 request
     * /{region}/reviews/{station_id}?pageNumber=2&pageSize=10.
     */
    @GET("/{region}/reviews/{station_id}")
    fun getReviews(
        @Path("region") region: String = DeviceUtils.getLocale(),
        @Path(value = "station_id") stationId: Int,
        @Query("pageNumber") pageNumber: Int,
        @Query("pageSize") pageSize: Int
    ): t<ResponseMessage<ReviewsResponse>>

    @PUT("/{region}/reviews/{review_id}/agree/{member_id}")
    fun agreeReview(
        @Path("region") region: String = DeviceUtils.getLocale(),
        @Path(value = "review_id") reviewId: Int,
        @Path(value = "member_id") memberId: String
    ): t<ResponseMessage<Any>>

    @PUT("/{region}/reviews/{review_id}/flag/{member_id}")
    fun flagReview(
        @Path("region") region: String = DeviceUtils.getLocale(),
        @Path(value = "review_id") reviewId: Int,
        @Path(value = "member_id") memberId: String
    ): t<ResponseMessage<Any>>

    /**
     * Shares its path with agreeReview and differs only in the DELETE verb, so a change to either
     * path must be made in both.
     */
    @DELETE("/{region}/reviews/{review_id}/agree/{member_id}")
    fun disagreeReview(
        @Path("region") region: String = DeviceUtils.getLocale(),
        @Path(value = "review_id") reviewId: Int,
        @Path(value = "member_id") memberId: String
    ): t<ResponseMessage<Any>>

    @DELETE("/{region}/reviews/{review_id}")
    fun deleteReview(
        @Path("region") region: String = DeviceUtils.getLocale(),
        @Path(value = "review_id") reviewId: Int
    ): t<ResponseMessage<Any>>
}
