/*
 * Drives the reviews section of a station details screen and keeps it in step with the reviews
 * LiveData held in ReviewsViewModel. The init block registers the presenter for lifecycle and
 * activity-result callbacks. onCreate then observes the reviews, and every change re-runs render,
 * which picks a hidden, empty, single-review or first-three layout. Like and dislike toggles
 * update the clicked review locally at once, send the request, and undo the change if the request
 * fails. The view model holds at most one pending like and one pending dislike request, and a
 * second toggle of the same kind is refused while one is pending.
 */
package com.solbetor.mobile.station.ui.details.station.reviews

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.LoginDialogOpenedEvent
import com.solbetor.mobile.analytics.events.RateThisStationEvent
import com.solbetor.mobile.analytics.events.RateThisStationPreventedEvent
import com.solbetor.mobile.analytics.events.ReviewDislikedEvent
import com.solbetor.mobile.analytics.events.ReviewLikedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.utils.CollectionUtils
import com.solbetor.mobile.station.StringRes
import com.solbetor.mobile.station.ui.details.viewmodels.RatingsViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.ReviewsViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.StationViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.VenueViewModel
import com.solbetor.mobile.station.ui.reviews.ReviewItem
import com.solbetor.mobile.station.ui.reviews.ReviewsCache
import kotlin.math.min
import unnamed.ActivityCallbacks
import unnamed.ActivityOwner
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.Review
import unnamed.ReviewsQueryProvider
import unnamed.SchedulerProvider
import unnamed.SchedulerProvider as SchedulerSource
import unnamed.ViewModelDelegate

class ReviewsSectionPresenter(
    private val viewDelegate: ReviewsSectionContract,
    private val viewModelDelegate: ViewModelDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val dataManagerDelegate: DataManagerDelegate,
    private val reviewsQueryProvider: ReviewsQueryProvider,
    private val lifecycleOwner: LifecycleOwner,
    private val reviewsSectionListener: ReviewsSectionView.ReviewsSectionListener,
    activityOwner: ActivityOwner
) : DefaultLifecycleObserver, ReviewItem.ReviewItemListener,
    ActivityCallbacks {
    /**
     * Each view model is fetched from the delegate on first access and cast, so the cast throws
     * ClassCastException if the delegate returns a different type.
     */
    private val venueViewModel: VenueViewModel by lazy { viewModelDelegate.getViewModel(VenueViewModel::class.java) as VenueViewModel }
    private val stationViewModel: StationViewModel by lazy {
        viewModelDelegate.getViewModel(
            StationViewModel::class.java
        ) as StationViewModel
    }
    private val reviewsViewModel: ReviewsViewModel by lazy {
        viewModelDelegate.getViewModel(
            ReviewsViewModel::class.java
        ) as ReviewsViewModel
    }
    private val ratingsViewModel: RatingsViewModel by lazy {
        viewModelDelegate.getViewModel(
            RatingsViewModel::class.java
        ) as RatingsViewModel
    }
    /**
     * These hold the subscriptions of the latest like and dislike requests. Each is disposed
     * before it is replaced and again in onDestroy.
     */
    private var likeDisposable: Disposable? = null
    private var dislikeDisposable: Disposable? = null
    /**
     * Kept as one instance so onDestroy can remove the same observer. It ignores the emitted list
     * and renders from the view model's current value.
     */
    private val reviewsObserver = Observer<List<Review>?> { render() }
    fun onRatingClicked() {
        startRating(true)
    }

    /**
     * Clears the refresh flag first, so later renders skip this step unless the flag is set again.
     * The list opens only when a rating result exists and reviews are non-empty.
     */
    private fun handleReviewsLoaded(reviews: List<Review>?) {
        reviewsViewModel.setRefreshNeeded(false)
        if (ratingsViewModel.getRatingResult().getValue() == null || CollectionUtils.isNullOrEmpty(reviews)) {
            viewDelegate.showMessageResource(StringRes.reviewsUnavailable)
        } else {
            reviewsSectionListener.openReviewsList(1202)
        }
    }

    fun onReviewsButtonClicked() {
        // Makes the same check as handleReviewsLoaded, but reads the reviews from the view model
        // instead of taking them as a parameter.
        if (ratingsViewModel.getRatingResult().getValue() == null || CollectionUtils.isNullOrEmpty(reviewsViewModel.reviews.getValue())) {
            viewDelegate.showMessageResource(StringRes.reviewsUnavailable)
        } else {
            reviewsSectionListener.openReviewsList(1202)
        }
    }

    fun onRateThisStationClicked() {
        startRating(true)
    }

    fun onReviewPhotosRequested(review: Review) {
        reviewsSectionListener.openReviewPhotos(review.id)
    }

    /**
     * Returns whether the toggle was accepted. It refuses while a dislike request is pending, and
     * it refuses a logged-out user after logging a login-dialog event and sending the
     * loginRequired message.
     */
    private fun dislikeReview(id: Int): Boolean {
        return if (reviewsViewModel.dislikeRequest != null) {
            false
        } else if (!dataManagerDelegate.isLoggedIn()) {
            analyticsDelegate.track(
                LoginDialogOpenedEvent(
                    analyticsSource,
                    "Review_Agree_Button"
                )
            )
            reviewsSectionListener.onReviewRated(StringRes.loginRequired)
            false
        } else {
            val event = ReviewDislikedEvent(
                analyticsSource,
                "Button",
                venueViewModel.venueId.getValue() ?: 0,
                id
            )
            analyticsDelegate.track(event)
            val memberId = dataManagerDelegate.memberId
            // The request is stored in the view model. doFinally clears it on success, error or
            // dispose, which opens the pending check again.
            reviewsViewModel.dislikeRequest =
                reviewsQueryProvider.dislike(id, memberId)
                    .toObservable()
                    .subscribeOn(SchedulerSource.io())
                    .observeOn(SchedulerProvider.mainThread())
            dislikeDisposable?.dispose()
            // Success does nothing because the local state is already updated. On error the like
            // is restored by setting it selected and adding one back to the count.
            dislikeDisposable = reviewsViewModel.dislikeRequest?.doFinally { reviewsViewModel.dislikeRequest = null }?.subscribe({ }, {
                val loaded = reviewsViewModel.reviews.getValue()
                loaded?.firstOrNull { r -> r.getId() == id }?.let { r ->
                    r.setThumbsUpSelected(true)
                    r.setThumbsUpCount(r.thumbsUpCount + 1)
                    reviewsViewModel.reviews.value = loaded
                }
            })
            val currentReviews = reviewsViewModel.reviews.getValue() ?: emptyList()
            // first throws NoSuchElementException when no loaded review has this id, including
            // when reviews are null and the empty list stands in.
            val review = currentReviews.first({ it.getId() == id })
            review.setThumbsUpSelected(false)
            // The count is clamped at zero, so 5 becomes 4 and 0 stays 0.
            review.setThumbsUpCount(maxOf(0,review.thumbsUpCount - 1))
            // Assigning the same list again notifies observers, so render redraws with the changed
            // review.
            reviewsViewModel.reviews.value = currentReviews
            true
        }
    }

    /**
     * Mirrors dislikeReview, with a like request, a ReviewLikedEvent and the opposite optimistic
     * change.
     */
    private fun likeReview(id: Int): Boolean {
        return if (reviewsViewModel.likeRequest != null) {
            false
        } else if (!dataManagerDelegate.isLoggedIn()) {
            analyticsDelegate.track(
                LoginDialogOpenedEvent(
                    analyticsSource,
                    "Review_Agree_Button"
                )
            )
            reviewsSectionListener.onReviewRated(StringRes.loginRequired)
            false
        } else {
            val event = ReviewLikedEvent(
                analyticsSource,
                "Button",
                venueViewModel.venueId.getValue() ?: 0,
                id
            )
            analyticsDelegate.track(event)
            val memberId = dataManagerDelegate.memberId
            reviewsViewModel.likeRequest =
                reviewsQueryProvider.like(id, memberId)
                    .toObservable()
                    .subscribeOn(SchedulerSource.io())
                    .observeOn(SchedulerProvider.mainThread())
            likeDisposable?.dispose()
            likeDisposable =
                reviewsViewModel.likeRequest?.doFinally { reviewsViewModel.likeRequest = null }?.subscribe({ }, {
                    val loaded = reviewsViewModel.reviews.getValue()
                    loaded?.firstOrNull { r -> r.getId() == id }?.let { r ->
                        r.setThumbsUpSelected(false)
                        r.setThumbsUpCount(maxOf(0, r.thumbsUpCount - 1))
                        reviewsViewModel.reviews.value = loaded
                    }
                })
            val currentReviews = reviewsViewModel.reviews.getValue() ?: emptyList()
            val review = currentReviews.first({ it.getId() == id })
            review.setThumbsUpSelected(true)
            // A count of 4 becomes 5, and the zero floor only matters if the stored count is
            // negative.
            review.setThumbsUpCount(maxOf(0, review.thumbsUpCount + 1))
            reviewsViewModel.reviews.value = currentReviews
           true
        }
    }

    /**
     * isExplicitAction only decides whether analytics are tracked. If review settings say rating
     * is disabled, their message is shown and nothing else happens.
     */
    private fun startRating(isExplicitAction: Boolean) {
        val station = stationViewModel.station.getValue()
        val reviewSettings = reviewsViewModel.reviewSettings.getValue()
        if (reviewSettings != null && reviewSettings.isDisabled()) {
            if (isExplicitAction) {
                val event = RateThisStationPreventedEvent(
                    analyticsSource,
                    "Button",
                    station?.getId() ?: 0
                )
                analyticsDelegate.track(event)
            }
            val disabledMessage = reviewSettings.disabledMessage
            viewDelegate.showMessage(disabledMessage)
            return
        }
         if (isExplicitAction) {
             val event = RateThisStationEvent(
                 analyticsSource,
                 "Button",
                 station?.getId() ?: 0
             )
             analyticsDelegate.track(event)
         }
        // The listener gets request code 1201 only once both settings and station are loaded.
        // Otherwise the call does nothing.
        if (reviewSettings != null && station != null){
            reviewsSectionListener.onRatingSubmitted(
                1201,
                reviewSettings,
                station,
                reviewsViewModel.isRatingAllowed,
                0
            )
        }
    }

    /**
     * The section stays visible but shows no list and no buttons.
     */
    private fun showEmptyState() {
        viewDelegate.hideReviewsButton()
        viewDelegate.hideRateButton()
        viewDelegate.hideReviewList()
        viewDelegate.show()
    }

    private fun showFirstReviews(reviews: List<Review>) {
        // At most three reviews are added. For example, with five reviews, items 0 to 2 are added
        // and the reviews button shows a count of 5.
        for (i in 0 until min(reviews.size, 3)) {
            viewDelegate.addReview(reviews[i], false, 3)
        }
        viewDelegate.hideRateButton()
        viewDelegate.showReviewsButton(reviews.size)
        viewDelegate.show()
    }

    /**
     * With exactly one review, the rate button is offered instead of the reviews button, and
     * addReview gets null where the multi-review path passes 3.
     */
    private fun showSingleReview(review: Review) {
        viewDelegate.addReview(review, false, null)
        viewDelegate.showRateButton()
        viewDelegate.hideReviewsButton()
        viewDelegate.show()
    }

    /**
     * A null list hides the section and an empty list shows the empty state. Otherwise items are
     * cleared before being added again, so repeated renders don't duplicate them.
     */
    private fun render() {
        val reviews = reviewsViewModel.reviews.getValue()
        if (reviews == null) {
            viewDelegate.hide()
            return
        } else if (reviews.isEmpty()) {
            showEmptyState()
            return
        }
        viewDelegate.showReviewList()
        viewDelegate.clearReviews()
        when (reviews.size) {
            1 -> showSingleReview(reviews[0])
            else -> showFirstReviews(reviews)
        }
        // When a refresh was requested, the loaded reviews also open the full list or show the
        // unavailable message.
        if (reviewsViewModel.isRefreshNeeded()) {
            handleReviewsLoaded(reviews)
        }
    }
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Observes with the constructor's lifecycleOwner, not the owner argument. The immediate
        // render draws the current value even before LiveData delivers it.
        reviewsViewModel.reviews.observe(lifecycleOwner, reviewsObserver)
        render()
    }

    /**
     * Removes the observer and cancels any pending like or dislike, so no callback reaches the
     * view model afterwards.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        reviewsViewModel.reviews.removeObserver(reviewsObserver)
        likeDisposable?.dispose()
        dislikeDisposable?.dispose()
    }

    /**
     * A null review is refused. An unselected review gets liked and a selected one gets disliked.
     */
    override fun onThumbsUpToggleRequested(review: Review?): Boolean {
        if (review == null) {
            return false
        }
        val id = review.id
        return if (!review.isThumbsUpSelected) likeReview(id) else dislikeReview(id)
    }

    override fun onMoreClicked(review: Review?) {
        //No Op
    }

    /**
     * This block runs after the property initializers above it, so reviewsObserver already exists
     * if adding the observer triggers onCreate at once.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
        activityOwner.addActivityObserver(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 510 with any result other than 67766 reloads reviews from ReviewsCache, and the
        // observer redraws them. Request 1202 or 510 with 67766 starts rating without tracking
        // analytics, and all other combinations are ignored.
        if (requestCode == 510 && resultCode != 67766) {
            reviewsViewModel.reviews.value = ReviewsCache.getReviews()
        } else if (
            (requestCode == 1202 || requestCode == 510)
            && resultCode == 67766
        ) {
            startRating(false)
        }
    }
}
