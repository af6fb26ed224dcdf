package com.solbetor.mobile.profile.profileloggedin.leaderboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.responses.v2.WsLeaderboard
import com.solbetor.mobile.common.entities.responses.v3.WsMember

/** The member the leaderboard section shows (with whether it is the viewer's own) and the leaderboard it opens. */
class LeaderboardViewModel : ViewModel() {
    val member = MutableLiveData<Pair<WsMember, Boolean>>()
    var leaderboard: WsLeaderboard? = null
}
