/*
 * A SmallMessage subtype that adds no members, so it shows the same header toast.
 */
package com.solbetor.ui.messages.challengeandpricerewards.small

import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage

class SmallPriceReportMessage(message: ChallengeAndPriceRewardsMessage, containerId: Int) : SmallMessage(message, containerId)
