package com.solbetor.mobile.station.ui.details.venue.ratingsbar

/** What RatingsBarPresenter shows through the ratings bar. */
interface RatingsBarDelegate {
    fun setRatingCount(numberOfRatings: Int)
    fun setStarRating(starValue: Float)
}

typealias RatingsBarView2 = RatingsBarDelegate
