/*
 * Keeps a ratings bar view in step with the station rating that RatingsViewModel exposes, driven
 * by the owner's lifecycle. The presenter registers itself as a lifecycle observer when it is
 * built. On each start it subscribes an observer to the rating returned by getStationRating and
 * redraws, and on each stop it removes that observer. The latest rating is cached in a field, so a
 * restart can redraw from it straight away.
 */
package com.solbetor.mobile.station.ui.details.venue.ratingsbar

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.entities.responses.v3.WsStationRating
import com.solbetor.mobile.station.ui.details.station.ratings.RatingsSectionView
import com.solbetor.mobile.station.ui.details.viewmodels.RatingsViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.ReviewsViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.StationViewModel
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ViewModelDelegate

class RatingsBarPresenter(
    private val delegate: RatingsBarView2,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModelDelegate: ViewModelDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val listener: RatingsSectionView.RatingSubmitListener?,
    private val analyticsSource: AnalyticsSource
) : DefaultLifecycleObserver {

    /**
     * Holds the last emitted rating and is null until the first one arrives, so showRatings draws
     * nothing before that.
     */
    private var rating: WsStationRating? = null

    private val stationViewModel by lazy {
        viewModelDelegate.getViewModel(StationViewModel::class.java) as StationViewModel
    }

    /**
     * Resolved lazily on the first onStart; the cast throws if the delegate returns some other
     * type.
     */
    private val ratingsViewModel by lazy {
        viewModelDelegate.getViewModel(RatingsViewModel::class.java) as RatingsViewModel
    }

    private val reviewsViewModel by lazy {
        viewModelDelegate.getViewModel(ReviewsViewModel::class.java) as ReviewsViewModel
    }

    /**
     * Stores every emitted value, null included, and then redraws; a null leaves whatever the view
     * already shows.
     */
    private val ratingObserver: Observer<WsStationRating?> = object : Observer<WsStationRating?> {
        override fun onChanged(rating: WsStationRating?) {
            this@RatingsBarPresenter.rating = rating
            showRatings()
        }
    }

    /**
     * Adding the observer here brings it up to the owner's current state, so onStart still runs if
     * the owner has already started.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun showRatings() {
        rating?.let {
            // A rating with a count of 0 is skipped. The view then keeps its earlier stars and
            // count rather than showing an empty rating.
            if (it.ratingCount > 0) {
                delegate.setStarRating(it.starValue)
                delegate.setRatingCount(it.ratingCount)
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // The observe here pairs with the removeObserver in onStop, so each start adds one
        // subscription; showRatings then redraws from the cached value.
        ratingsViewModel.getStationRating().observe(lifecycleOwner, ratingObserver)
        showRatings()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        ratingsViewModel.getStationRating().removeObserver(ratingObserver)
    }

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
}
