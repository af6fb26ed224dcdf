/*
 * Declares the reviews section's calls: showing or hiding the section, its list and its two
 * buttons, clearing and appending reviews, and messages as text or resource id.
 */
package com.solbetor.mobile.station.ui.details.station.reviews

import unnamed.AnalyticsSource
import unnamed.Review

/** The details screen's reviews section as ReviewsSectionPresenter drives it. */
interface ReviewsSectionContract {
    /**
     * Nullable, so a view may supply no analytics source.
     */
    val analyticsSource: AnalyticsSource?
    fun show()
    fun hide()
    fun showReviewList()
    fun hideReviewList()
    fun clearReviews()
    fun addReview(review: Review, enableDivider: Boolean, lineLimit: Int?)
    fun showRateButton()
    fun hideRateButton()
    fun showReviewsButton(totalReviews: Int)
    fun hideReviewsButton()
    fun showMessage(message: String)
    fun showMessageResource(messageResource: Int)
}
