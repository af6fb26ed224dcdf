package com.solbetor.mobile.win.challenges.details

import android.content.Intent
import com.solbetor.mobile.common.entities.responses.v3.WsChallenge

/** The challenge details screen as its presenter drives it (written from ChallengesDetailsActivity). */
interface ChallengesDetailsView {
    fun showChallenges(challengeList: List<WsChallenge>, transitionNameList: List<String>, selectedIndex: Int, maxChallengesNumber: Int)
    fun openDeepLink(targetUrl: String)
    fun finishWithResult(intent: Intent)
    fun finish()
}
