package com.solbetor.mobile.ads.instantwin

import com.solbetor.mobile.common.entities.responses.v3.WsClaimPrizeDetails
import com.solbetor.mobile.common.entities.responses.v3.WsUiContent

/**
 * What the instant-win screen shows: the step (type), the server's content, the claim details, whether the entry won
 * and the card was sent, and the member's country's states with the one selected. The view model changes type and
 * cardSent in place after a claim.
 */
class InstantWinViewState(
    var type: InstantWinViewModel.ActionType,
    val uiContent: WsUiContent? = null,
    val claimPrizeDetails: WsClaimPrizeDetails? = null,
    val success: Boolean = false,
    var cardSent: Boolean = false,
    val stateNames: List<String>? = null,
    val selectedIndex: Int = -1,
    val selectedStateName: String = "",
    val isDark: Boolean = false
) {
    // the screen's names for the step and the content
    val actionType get() = type
    val content get() = uiContent

    /** A state whose card is already sent shows the card out when its form is shown again. */
    val shouldAnimateCardOut get() = cardSent
}
