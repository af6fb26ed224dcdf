/*
 * A small challenge message with SmallMessage's toast behaviour unchanged.
 */
package com.solbetor.ui.messages.challengeandpricerewards.small

import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage

class SmallChallengeMessage(message: ChallengeAndPriceRewardsMessage, containerId: Int) : SmallMessage(message, containerId)
