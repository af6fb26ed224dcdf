/*
 * A SimpleMessage subtype built from a ChallengeAndPriceRewardsMessage, adding no fields or
 * behaviour beyond its type.
 */
package com.solbetor.ui.messages.challengeandpricerewards.largedialog

import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage

class SimpleLargeUnregisteredUserFirstTimePriceReportMessage(msg: ChallengeAndPriceRewardsMessage) :
    SimpleMessage(msg)
