/*
 * Lifecycle observer that hands each emitted review list to ReviewsCache, storing an empty list
 * when null arrives.
 */
package com.solbetor.mobile.station.ui.details.station

import androidx.lifecycle.Observer
import com.solbetor.mobile.station.ui.reviews.ReviewsCache
import unnamed.Review

internal object ReviewsObserver : Observer<List<Review>?> {
    override fun onChanged(reviews: List<Review>?) {
        ReviewsCache.setReviews(reviews ?: emptyList())
    }
}
