package com.solbetor.mobile.station.ui.reviews

import unnamed.AnalyticsSource
import unnamed.Review

/** The station's reviews list as its presenter drives it. */
interface ReviewsView {
    val analyticsSource: AnalyticsSource

    fun setRefreshing(status: Boolean)
    fun setReviews(reviews: List<Review>)
    fun updateSubtitleCount(size: Int)
    fun updateReviewCount(numberOfReviews: Int)
    fun scrollToReview(reviewId: Int)
    fun showErrorDialog()
    fun confirmDelete(reviewId: Int)

    /** A review's row changed at once; the presenter keeps the change a moment later. */
    fun onReviewAgreed(reviews: List<Review>, reviewId: Int)
    fun onReviewDisagreed(reviews: List<Review>, reviewId: Int)
    fun onReviewFlagged(reviews: List<Review>, reviewId: Int)

    /** What the details screen is told when the list closes: reviews changed, one deleted, or the member wants to write one. */
    fun setResultOk()
    fun setResultDeleted()
    fun setResultReviewChanged()
    fun finish()
}
