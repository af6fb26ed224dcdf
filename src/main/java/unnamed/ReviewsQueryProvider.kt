package unnamed

import com.solbetor.mobile.common.webservices.BaseApi
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.rx.webapi.WebApiQueryProvider
import com.google.gson.annotations.SerializedName
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import com.google.gson.JsonElement
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** A station's reviews from the web services (gbwm/reviews/<station id>). */
class ReviewsQueryProvider @Inject constructor() {
    fun getReviews(stationId: Int) = WebApiQueryProvider.Query { BaseApi.createApi(Api::class.java).reviews(stationId) }

    /** The member agrees with (likes) a review, or takes the agreement back. */
    fun like(reviewId: Int, memberId: String?) = BaseApi.createApi(Api::class.java).agree(reviewId, memberId)

    fun dislike(reviewId: Int, memberId: String?) = BaseApi.createApi(Api::class.java).disagree(reviewId, memberId)

    /** The member reports a review as inappropriate. */
    fun flag(reviewId: Int, memberId: String?) = BaseApi.createApi(Api::class.java).flag(reviewId, memberId)

    /** The member takes back their own review. */
    fun delete(reviewId: Int, memberId: String?) = BaseApi.createApi(Api::class.java).delete(reviewId, memberId)

    /** The review screen's forms of the calls above: queries sent when subscribed to. */
    fun likeReview(reviewId: Int, memberId: String?) = WebApiQueryProvider.Query { like(reviewId, memberId) }

    fun dislikeReview(reviewId: Int, memberId: String?) = WebApiQueryProvider.Query { dislike(reviewId, memberId) }

    fun flagReview(reviewId: Int, memberId: String?) = WebApiQueryProvider.Query { flag(reviewId, memberId) }

    @Suppress("UNCHECKED_CAST")
    fun deleteReview(reviewId: Int, memberId: String?) =
        WebApiQueryProvider.Query { delete(reviewId, memberId).map { it as ResponseMessage<Any> } }

    /** stations: a station's ratings and comment; the answer's app messages and rewards go to the adapter's handler. */
    fun submitReview(request: ReviewRequest, adapter: com.solbetor.mobile.webservices.ResponseCallbackAdapter) =
        BaseApi.createApi(Api::class.java).submit(request).doOnSuccess(adapter::onResponse)

    interface Api {
        @POST("gbwm/reviews")
        fun submit(@retrofit2.http.Body request: ReviewRequest): Single<ResponseMessage<JsonElement>>

        @POST("gbwm/reviews/{reviewId}/agree/{memberId}")
        fun agree(@Path("reviewId") reviewId: Int, @Path("memberId") memberId: String?): Single<ResponseMessage<JsonElement>>

        @DELETE("gbwm/reviews/{reviewId}/agree/{memberId}")
        fun disagree(@Path("reviewId") reviewId: Int, @Path("memberId") memberId: String?): Single<ResponseMessage<JsonElement>>

        @POST("gbwm/reviews/{reviewId}/flag/{memberId}")
        fun flag(@Path("reviewId") reviewId: Int, @Path("memberId") memberId: String?): Single<ResponseMessage<JsonElement>>

        @DELETE("gbwm/reviews/{reviewId}/{memberId}")
        fun delete(@Path("reviewId") reviewId: Int, @Path("memberId") memberId: String?): Single<ResponseMessage<JsonElement>>

        @GET("gbwm/reviews/{stationId}")
        fun reviews(@Path("stationId") stationId: Int): Single<ResponseMessage<ReviewsPayload>>
    }

    class ReviewsPayload(@SerializedName("Reviews") private val reviews: List<Review>? = null) {
        fun getReviews() = reviews
    }
}
