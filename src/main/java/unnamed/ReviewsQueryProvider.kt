package unnamed

import com.solbetor.mobile.common.webservices.BaseApi
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.rx.webapi.WebApiQueryProvider
import com.google.gson.annotations.SerializedName
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import retrofit2.http.GET
import retrofit2.http.Path

/** A station's reviews from the web services (gbwm/reviews/<station id>). */
class ReviewsQueryProvider @Inject constructor() {
    fun getReviews(stationId: Int) = WebApiQueryProvider.Query { BaseApi.createApi(Api::class.java).reviews(stationId) }

    interface Api {
        @GET("gbwm/reviews/{stationId}")
        fun reviews(@Path("stationId") stationId: Int): Single<ResponseMessage<ReviewsPayload>>
    }

    class ReviewsPayload(@SerializedName("Reviews") private val reviews: List<Review>? = null) {
        fun getReviews() = reviews
    }
}
