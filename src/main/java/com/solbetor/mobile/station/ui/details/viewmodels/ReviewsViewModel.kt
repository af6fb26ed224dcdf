package com.solbetor.mobile.station.ui.details.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.responses.v2.WsReviewSettings

/** The station's review settings and count, shared by the ratings and reviews sections. */
class ReviewsViewModel : ViewModel() {
    val reviewSettings = MutableLiveData<WsReviewSettings>()
    private var reviewCount = 0

    fun setReviewCount(count: Int) {
        reviewCount = count
    }

    /** The write-review screen is told whether the station already has reviews. */
    fun canSubmitReview() = reviewCount > 0

    val reviewSettingsLiveData: LiveData<WsReviewSettings> get() = reviewSettings
}
