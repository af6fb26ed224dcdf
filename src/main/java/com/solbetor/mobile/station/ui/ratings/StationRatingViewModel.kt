package com.solbetor.mobile.station.ui.ratings

import androidx.lifecycle.ViewModel
import com.google.gson.JsonElement
import com.solbetor.mobile.common.entities.responses.v2.WsReviewSettings
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import io.reactivex.rxjava3.core.Observable

/** A station rating in progress: the ratings by category, the comment, the page shown and the request being sent. */
class StationRatingViewModel : ViewModel() {
    val categoryToRatingMap = LinkedHashMap<Int, Int>()
    val selectedCategoryNames = LinkedHashMap<Int, String>()
    val categoryNames = LinkedHashMap<Int, String?>()
    var reviewSettings: WsReviewSettings? = null
    var station: WsStation? = null
    var hasReviews = false
    var rateValue = 0
    var currentPage = 0
    var comment: String? = null
    var completed = false
    var saved = false
    var responseObservable: Observable<ResponseMessage<JsonElement>>? = null

    /** The user has moved past the first page. */
    val isRatingStarted: Boolean
        get() = currentPage > 0

    /** Saved now, or marked done when the screen opened on ratings already given. */
    val isComplete: Boolean
        get() = saved || completed

    fun getRatingCount() = categoryToRatingMap.size
}
