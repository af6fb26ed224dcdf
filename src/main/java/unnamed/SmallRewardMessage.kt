package unnamed

import android.app.Application
import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage
import com.solbetor.ui.messages.challengeandpricerewards.small.SmallMessage

/** A small message of a reward earned; [application]: AppComponent.getRewardDelegate. */
class SmallRewardMessage(message: ChallengeAndPriceRewardsMessage, containerId: Int, val application: Application) :
    SmallMessage(message, containerId)
