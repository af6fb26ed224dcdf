package com.solbetor.ui.messages.challengeandpricerewards.small

import android.app.Application
import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage

/** [application]: the app the message's images load through (AppComponent.getMessageDelegate). */
class SmallChallengeCompleteMessage(message: ChallengeAndPriceRewardsMessage, containerId: Int, val application: Application) :
    SmallMessage(message, containerId)
