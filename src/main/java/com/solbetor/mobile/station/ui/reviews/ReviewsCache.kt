package com.solbetor.mobile.station.ui.reviews

import unnamed.Review

/**
 * The reviews of the station on screen, shared by the details screen and the reviews screens it opens
 * (they read and update the same list instead of loading it again).
 */
object ReviewsCache {
    @JvmStatic
    var stationId = 0
        private set

    private var cached: List<Review> = emptyList()

    var reviews: List<Review>
        @JvmName("reviewList") get() = cached
        @JvmName("reviewList") set(value) {
            cached = value
        }

    /** Starts over for another station: its id, and no reviews until they load. */
    @JvmStatic
    fun invalidate(stationId: Int) {
        this.stationId = stationId
        reviews = emptyList()
    }

    @JvmStatic
    fun setReviews(reviews: List<Review>) {
        this.reviews = reviews
    }

    @JvmStatic
    fun getReviews() = reviews

    @JvmStatic
    fun currentStationId() = stationId
}
