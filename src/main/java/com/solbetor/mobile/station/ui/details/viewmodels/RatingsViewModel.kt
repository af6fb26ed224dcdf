package com.solbetor.mobile.station.ui.details.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.responses.v3.WsStationRating

/** The station's ratings and the rate-this-station state of the details screen. */
class RatingsViewModel : ViewModel() {
    val ratings = MutableLiveData<WsStationRating>()

    /** Null until the ratings section first decides whether to open the rate screen by itself. */
    var openRateStationRequested: Boolean? = null

    /** Inline rating is offered until a rating from this screen comes back. */
    private var awaitingRateResult = true

    /** The screen's scroll position, restored after a photo is viewed. */
    private var scrollY = 0

    fun setScrollY(scrollY: Int) {
        this.scrollY = scrollY
    }

    fun getScrollY() = scrollY
    val isRatable: Boolean get() = awaitingRateResult

    fun setAwaitingRateResult(awaiting: Boolean) {
        awaitingRateResult = awaiting
    }

    // the other forms the sections read the ratings by
    val ratingLiveData: LiveData<WsStationRating> get() = ratings
    fun getStationRating(): LiveData<WsStationRating> = ratings
    fun getRatingResult(): LiveData<WsStationRating> = ratings
}
