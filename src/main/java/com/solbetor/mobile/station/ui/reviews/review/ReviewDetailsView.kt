/*
 * Operations for one review's screen: its title and review, the replies section, the thumbs-up
 * state, the review menu, the sign-in prompt, the rating screen, the deletion notice, errors and
 * closing. Replies come one at a time through addReply.
 */
package com.solbetor.mobile.station.ui.reviews.review

import unnamed.AnalyticsSource
import unnamed.Review
import unnamed.ReviewReply

/** What ReviewDetailsPresenter asks of the review screen (written from its calls). */
interface ReviewDetailsView {
    fun getAnalyticsSource(): AnalyticsSource
    fun setTitle(memberId: String)
    fun showReview(review: Review)
    fun clearReplies()
    fun addReply(reviewReply: ReviewReply)
    fun showRepliesContainer()
    fun hideRepliesContainer()
    fun showRepliesTitle()
    fun showNoRepliesMessage()
    fun hideNoRepliesMessage()
    fun showThumbsUpSelected()
    fun showThumbsUpDeselected()
    fun openReviewMenu(review: Review)
    fun showLoginPrompt()
    fun openRateStation()
    fun notifyReviewDeleted()
    fun showError()
    fun finish()
}
