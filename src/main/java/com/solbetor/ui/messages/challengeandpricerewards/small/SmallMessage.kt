package com.solbetor.ui.messages.challengeandpricerewards.small

import android.widget.Toast
import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage
import unnamed.BaseMessage
import unnamed.MessageActionType
import unnamed.MessageHost

/**
 * A small message (written from the debug messages' use): shown briefly over the screen in front, its header as
 * the text; [containerId] is the part of the screen it belongs in.
 */
open class SmallMessage(message: ChallengeAndPriceRewardsMessage, val containerId: Int) : BaseMessage(message) {

    override fun performAction(action: MessageActionType.MessageAction?, messageHost: MessageHost) {
        Toast.makeText(messageHost.getActivity(), message.header, Toast.LENGTH_LONG).show()
    }
}
