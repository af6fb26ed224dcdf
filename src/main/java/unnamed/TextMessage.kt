package unnamed

import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage
import com.solbetor.ui.messages.challengeandpricerewards.small.SmallMessage

/** A message of text alone, shown as the small messages are, on the whole screen. */
class TextMessage(message: ChallengeAndPriceRewardsMessage) : SmallMessage(message, 0)
