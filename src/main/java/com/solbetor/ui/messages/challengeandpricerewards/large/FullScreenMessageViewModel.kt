/*
 * Keeps the full-screen message's state in a ViewModel so that it outlives the screen's
 * re-creation. It holds the two message objects, whether the rewards have animated and the message
 * was shown, whether to animate in, and the current page. Each value is a plain field with a
 * getter and setter.
 */
package com.solbetor.ui.messages.challengeandpricerewards.large

import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage

/** What the full-screen message keeps across its screen's recreation: the message, its page and what has played. */
class FullScreenMessageViewModel : ViewModel() {
    private var largeMessage: LargeMessage? = null
    private var rewardsMessage: ChallengeAndPriceRewardsMessage? = null
    private var rewardsAnimated = false
    private var messageShown = false
    /**
     * Starts true so a first show animates in, while the page starts at 0.
     */
    private var animateIn = true
    private var currentPage = 0

    fun getLargeMessage() = largeMessage
    fun setLargeMessage(message: LargeMessage?) { largeMessage = message }
    fun getRewardsMessage() = rewardsMessage
    fun setRewardsMessage(message: ChallengeAndPriceRewardsMessage?) { rewardsMessage = message }
    fun isRewardsAnimated() = rewardsAnimated
    fun setRewardsAnimated(animated: Boolean) { rewardsAnimated = animated }
    fun isMessageShown() = messageShown
    fun setMessageShown(shown: Boolean) { messageShown = shown }
    fun shouldAnimateIn() = animateIn
    fun setShouldAnimateIn(animate: Boolean) { animateIn = animate }
    fun getCurrentPage() = currentPage
    fun setCurrentPage(page: Int) { currentPage = page }
}
