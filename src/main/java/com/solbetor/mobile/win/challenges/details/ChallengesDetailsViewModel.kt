package com.solbetor.mobile.win.challenges.details

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import io.reactivex.rxjava3.core.Observable

/** What the challenge details keep across a rotation: the page shown, a button's click request in flight, its rewards. */
class ChallengesDetailsViewModel : ViewModel() {
    private val rewards = MutableLiveData<ChallengeAndPriceRewardsMessage?>()
    private var request: Observable<ResponseMessage<Any>>? = null
    var currentIndex = 0
        private set

    fun rewardsLiveData() = rewards

    fun setCurrentIndex(index: Int) {
        currentIndex = index
    }

    fun getRequest() = request

    fun setRequest(request: Observable<ResponseMessage<Any>>?) {
        this.request = request
    }
}
