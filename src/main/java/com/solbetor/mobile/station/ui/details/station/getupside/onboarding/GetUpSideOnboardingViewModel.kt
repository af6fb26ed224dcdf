package com.solbetor.mobile.station.ui.details.station.getupside.onboarding

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

/** Keeps the request that records the onboarding across the screen's re-creation. */
class GetUpSideOnboardingViewModel : ViewModel() {
    private var onboardingRequest: Single<Response<Void>>? = null

    fun getOnboardingRequest() = onboardingRequest

    fun setOnboardingRequest(request: Single<Response<Void>>?) {
        onboardingRequest = request
    }
}
