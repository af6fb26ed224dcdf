package com.solbetor.mobile.station.ui.details.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.responses.v2.WsReviewSettings
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.google.gson.JsonElement
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import unnamed.Review
import unnamed.ReviewsQueryProvider

/** The station's review settings and count, shared by the ratings and reviews sections. */
class ReviewsViewModel : ViewModel() {
    val reviewSettings = MutableLiveData<WsReviewSettings>()
    private var reviewCount = 0
    val reviews = MutableLiveData<List<Review>>()

    /** The pending reviews request, kept so a screen re-created meanwhile subscribes to the same one. */
    var reviewsRequest: Single<ResponseMessage<ReviewsQueryProvider.ReviewsPayload>>? = null
        private set

    /** Set when the station report came back with result 902 (the member's report was stored). */
    private var storedFlag = false

    fun setReviewsRequest(request: Single<ResponseMessage<ReviewsQueryProvider.ReviewsPayload>>?) {
        reviewsRequest = request
    }

    /** The like and dislike requests in flight (one of each at a time). */
    var likeRequest: Observable<ResponseMessage<JsonElement>>? = null
    var dislikeRequest: Observable<ResponseMessage<JsonElement>>? = null

    /** Set when the reviews list should open (or say why not) once the reviews have reloaded. */
    private var refreshNeeded = false

    fun setRefreshNeeded(needed: Boolean) {
        refreshNeeded = needed
    }

    fun isRefreshNeeded() = refreshNeeded

    /** The rate screen may open the review form at once: the station already has reviews. */
    val isRatingAllowed get() = canSubmitReview()

    fun setStoredFlag(stored: Boolean) {
        storedFlag = stored
    }

    fun setReviewCount(count: Int) {
        reviewCount = count
    }

    /** The write-review screen is told whether the station already has reviews. */
    fun canSubmitReview() = reviewCount > 0

    val reviewSettingsLiveData: LiveData<WsReviewSettings> get() = reviewSettings
}
