/*
 * Screen operations a station-rating presenter calls: the station's header, the rating pager and
 * its paging, the submit button, the submission and thanks states, dialogs, navigation and the
 * result returned to the caller.
 */
package com.solbetor.mobile.station.ui.ratings

import com.solbetor.mobile.common.entities.responses.v2.WsRatingCategory
import unnamed.AnalyticsSource

/** The rate-a-station screen as its presenter drives it. */
interface StationRatingView {
    fun getAnalyticsSource(): AnalyticsSource
    fun setStationName(name: String)
    fun setStationAddress(address: String)
    /**
     * RatingPagerAdapter calls back into the given delegate for ratings, the comment and sign-up.
     */
    fun setRatingCategories(ratingCategories: List<WsRatingCategory>, pagerAdapterDelegate: PagerAdapterDelegate)
    fun setupPager(offScreenPageLimit: Int, currentPage: Int)
    fun resetViews()
    fun goToNextPage()
    fun goToPreviousPage()
    fun showSubmitButton()
    fun hideSubmitButton()
    fun showRatingIncomplete()
    fun showSubmissionFragment()
    fun dismissSubmissionFragment()
    fun showErrorToast()
    fun showThanksAnimation(hasReviews: Boolean, lottieFileName: String)
    fun showRatingsHideThanks()
    fun isThanksShown(): Boolean
    fun hideRatingsImage()
    fun showDiscardDialog()
    fun startIntentPicker()
    fun navigateHomeDelayed()
    fun openStationDetails()
    fun setResultSuccess()
    fun setCancelledResult()
    fun finish()
}
