package com.solbetor.mobile.win.challengelist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.ChallengesDetailsInfo
import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage
import com.solbetor.mobile.common.entities.responses.v3.WsChallengeGroup
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.ChallengesQuery
import io.reactivex.rxjava3.core.Single

/**
 * what the challenges list keeps across its view: the requests in flight (so a new view takes them up), the
 * groups loaded and their rows, the reward message not yet handled, the positions the details screen returned.
 */
class ChallengeListViewModel : ViewModel() {
    var challengesResponse: Single<ResponseMessage<ChallengesQuery.ResponsePayload>>? = null
    var buttonActionResponse: Single<ResponseMessage<Any>>? = null
    var challengeGroups: List<WsChallengeGroup>? = null
    val challengesDetails = ChallengesDetailsInfo()
    val challengeAndPriceRewardsLiveData = MutableLiveData<ChallengeAndPriceRewardsMessage?>()
    var selectedIndex = 0
    var currentIndexInRowModelList = 0
    var currentIndex = 0
    var isChallengeListScrolledToBottom = false
}
