package com.solbetor.mobile.station.ui.reviews.review

import androidx.lifecycle.ViewModel
import com.google.gson.JsonElement
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import io.reactivex.rxjava3.core.Single
import unnamed.Review

/** The review on screen and the requests in flight, kept across re-creation (written from the presenter). */
class ReviewDetailsViewModel : ViewModel() {
    var review: Review? = null
    var loaded = false
    var loadRequest: Single<ResponseMessage<unnamed.ReviewsQueryProvider.ReviewsPayload>>? = null
    var likeRequest: Single<ResponseMessage<JsonElement>>? = null
    var dislikeRequest: Single<ResponseMessage<JsonElement>>? = null
    var deleteRequest: Single<ResponseMessage<Any>>? = null
    var flagRequest: Single<ResponseMessage<JsonElement>>? = null
}
