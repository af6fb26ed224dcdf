/*
 * Runs a screen that shows one review: it looks the review up in the shared ReviewsCache, binds it
 * and its replies to the view, and sends like, dislike, delete and flag requests. Each request
 * Single is stored in ReviewDetailsViewModel, while the presenter holds only its own Disposable
 * subscription to it, and onStop disposes those subscriptions. Like and dislike update the view
 * and the cache at once and undo both if the request fails. openReview sets viewModel.review,
 * which the like, dislike and reload paths read. onStart refreshes the cache when the user is
 * logged in and the screen has not yet been marked loaded.
 */
package com.solbetor.mobile.station.ui.reviews.review

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.LoginDialogOpenedEvent
import com.solbetor.mobile.analytics.events.RateThisStationEvent
import com.solbetor.mobile.analytics.events.ReviewDeletedEvent
import com.solbetor.mobile.analytics.events.ReviewDislikedEvent
import com.solbetor.mobile.analytics.events.ReviewFlaggedEvent
import com.solbetor.mobile.analytics.events.ReviewLikedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.utils.CollectionUtils
import com.solbetor.mobile.station.ui.reviews.ReviewItem
import com.solbetor.mobile.station.ui.reviews.ReviewsCache
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import unnamed.AnalyticsDelegate
import unnamed.GetReviewsResponse
import unnamed.MainSchedulerProvider
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.Review
import unnamed.ReviewReply
import unnamed.ReviewsQueryProvider
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate
import unnamed.subscribe

/**
 * Registers itself as a lifecycle observer and as the listener for review item actions.
 */
class ReviewDetailsPresenter(
        private val reviewDetailsDelegate: ReviewDetailsView,
        private val dataManagerDelegate: DataManagerDelegate,
        private val analyticsDelegate: AnalyticsDelegate,
        private val reviewsQueryProvider: ReviewsQueryProvider,
        lifecycleOwner: LifecycleOwner,
        viewModelDelegate: ViewModelDelegate
) : DefaultLifecycleObserver, ReviewItem.ReviewItemListener {
    /**
     * Fetched through the delegate on first access only, so the same view model instance serves
     * every later call.
     */
    private val viewModel: ReviewDetailsViewModel by lazy(ReviewDetailsViewModelInitializer(viewModelDelegate))
    /**
     * Presenter-side subscriptions to the Singles of the same names held in the view model; onStop
     * disposes all five.
     */
    private var loadRequest: Disposable? = null
    private var likeRequest: Disposable? = null
    private var deleteRequest: Disposable? = null
    private var dislikeRequest: Disposable? = null
    private var flagRequest: Disposable? = null

    init {
        // Without this registration, onStart would never trigger a reload and onStop would never
        // dispose requests.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun loadReviews() {
        // Reuses a load Single already held by the view model instead of creating a second one.
        if (viewModel.loadRequest == null) {
            viewModel.loadRequest = reviewsQueryProvider.getReviews(ReviewsCache.stationId).toSingle()
        }

        //Subscribe to the request held by the viewModel, if there is one
        viewModel.loadRequest?.let {
            // Drops any earlier subscription so one result is not bound twice.
            loadRequest?.dispose()
            val request = it
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(MainSchedulerProvider.mainThread())
            // Both outcomes clear the held Single so the next load builds a fresh request; on
            // success the whole cache is replaced, with a null list becoming empty.
            loadRequest = request.subscribe(onErrorBlock = {
                viewModel.loadRequest = null
            }, onSuccessBlock = {
                viewModel.loadRequest = null
                val payload = it.payload as GetReviewsResponse
                ReviewsCache.reviews = payload.getReviews().orEmpty()
                ReviewsCache.reviews.forEach { review ->
                    val sameId = review.id == viewModel.review?.id
                    // Only the review being shown is rebound; if it is absent from the new list,
                    // the screen keeps its old content.
                    if (sameId) {
                        bindReview(review)
                    }
                }
            })
        }
    }

    private fun bindReview(review: Review) {
        reviewDetailsDelegate.showReview(review)
        // Cleared before replies are added so a rebind after a reload does not duplicate them.
        reviewDetailsDelegate.clearReplies()
        if (!CollectionUtils.isEmpty(review.replies)) {
            reviewDetailsDelegate.showRepliesContainer()
            reviewDetailsDelegate.showRepliesTitle()
            reviewDetailsDelegate.hideNoRepliesMessage()
            // The elvis fallback only satisfies the nullable type; this branch runs when
            // CollectionUtils does not report the replies as empty.
            showReplies(review.replies ?: emptyList())
        } else {
            reviewDetailsDelegate.hideRepliesContainer()
            reviewDetailsDelegate.showNoRepliesMessage()
        }
        updateActionState(review)
    }

    private fun showReplies(replies: List<ReviewReply>) {
        for (reply in replies) {
            reviewDetailsDelegate.addReply(reply)
        }
    }

    /**
     * A negative id or an id missing from the cache shows an error and closes the screen.
     */
    fun openReview(reviewId: Int) {
        if (reviewId < 0) {
            reviewDetailsDelegate.showError()
            reviewDetailsDelegate.finish()
            return
        }
        // Storing the login state here lets onStart reload only for a user who logs in after the
        // screen opened: logged out at open gives loaded false, and a later start while logged in
        // sets it true and loads.
        viewModel.loaded = dataManagerDelegate.isLoggedIn

        // Fetch review from cache
        viewModel.review = ReviewsCache.reviews.find { review -> review.id == reviewId }
        val review = viewModel.review

        //If the review isn't in cache, close the activity since something is wrong
        if (review == null) {
            reviewDetailsDelegate.showError()
            reviewDetailsDelegate.finish()
            return
        }
        review.title?.let { reviewDetailsDelegate.setTitle(it) }

        bindReview(review)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        // Example: loaded false and isLoggedIn true loads once; the flag is set first, so later
        // starts skip the load.
        if (!viewModel.loaded && dataManagerDelegate.isLoggedIn) {
            viewModel.loaded = true
            loadReviews()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

        // Disposing a subscription also runs the doFinally blocks on like, dislike and flag,
        // clearing those view model slots; load and delete slots keep their Single for the next
        // subscription.
        loadRequest?.dispose()
        likeRequest?.dispose()
        deleteRequest?.dispose()
        dislikeRequest?.dispose()
        flagRequest?.dispose()
    }

    override fun onMoreClicked(review: Review?) {
        review?.let { reviewDetailsDelegate.openReviewMenu(it) }
    }

    /**
     * Returns true when the toggle was accepted, so an already liked review is sent to
     * dislikeReview to remove the like; a null review returns false.
     */
    override fun onThumbsUpToggleRequested(review: Review?): Boolean {
        if (review != null) {
            if (!review.isLiked) {
                return likeReview(review.id)
            } else {
                return dislikeReview(review.id)
            }
        }
        return false
    }

    /**
     * Visually likes the review and sends a request to mark the review as liked from the current
     * user's perspective.
     *
     * @param reviewId The id of the review to like
     */
    private fun likeReview(reviewId: Int?): Boolean {
        // Analytics uses the station of the shown review, not of the id passed in.
        val review = viewModel.review
        reviewId ?: return false
        review ?: return false

        // A like still in flight blocks another like, so the method returns false.
        if (viewModel.likeRequest != null) {
            return false
        }

        if (!dataManagerDelegate.isLoggedIn) {
            //User isn't logged in, prompt to log in
            analyticsDelegate.track(LoginDialogOpenedEvent(reviewDetailsDelegate.getAnalyticsSource(), "Review_Agree_Button"))
            reviewDetailsDelegate.showLoginPrompt()
            return false
        }

        //Track that a review was liked
        analyticsDelegate.track(ReviewLikedEvent(reviewDetailsDelegate.getAnalyticsSource(), "Button", review.stationId, reviewId))

        //Only create a new request if the viewModel doesn't already hold one
        if (viewModel.likeRequest == null) {
            // The current member id is read at the moment the request is built.
            viewModel.likeRequest = reviewsQueryProvider.likeReview(reviewId, dataManagerDelegate.memberId)
                    .toSingle()
        }
        likeRequest?.dispose()
        // doFinally clears the view model slot after success, error or disposal, which lets a new
        // like go through; on error the cache entry and the thumb go back to not liked.
        likeRequest = viewModel.likeRequest
                ?.subscribeOn(SchedulerProvider.io())
                ?.observeOn(MainSchedulerProvider.mainThread())
                ?.doFinally { viewModel.likeRequest = null }
                ?.subscribe(onErrorBlock = {
                    ReviewsCache.reviews.firstOrNull { cached -> cached.id == reviewId }?.let { cached ->
                        cached.isLiked = false
                        // Clamped at zero, so a count of 0 stays 0 rather than becoming -1.
                        cached.likeCount = Math.max(0, cached.likeCount - 1)
                    }
                    reviewDetailsDelegate.showThumbsUpDeselected()
                }, onSuccessBlock = {})

        //Visual response
        reviewDetailsDelegate.showThumbsUpSelected()

        //Update the cache
        ReviewsCache.reviews.first { it.id == reviewId }.let {
            it.isLiked = true
            //Bound incrementing the count to prevent potential overflow
            it.likeCount = Math.max(0, it.likeCount + 1)
            return true
        }
    }

    /**
     * Updates the visual appearance of the like action to be deselected and sends a request to remove the current
     * user's like association with the review.
     *
     * @param reviewId The id of the review to dislike
     */
    private fun dislikeReview(reviewId: Int?): Boolean {
        val review = viewModel.review
        reviewId ?: return false
        review ?: return false

        // A dislike still in flight blocks another dislike.
        if (viewModel.dislikeRequest != null) {
            return false
        }

        if (!dataManagerDelegate.isLoggedIn) {
            analyticsDelegate.track(LoginDialogOpenedEvent(reviewDetailsDelegate.getAnalyticsSource(), "Review_Agree_Button"))
            reviewDetailsDelegate.showLoginPrompt()
            return false
        }

        //Track that a review was disliked
        analyticsDelegate.track(ReviewDislikedEvent(reviewDetailsDelegate.getAnalyticsSource(), "Button", review.stationId, reviewId))

        //Only create a new request if the viewModel doesn't already hold one
        if (viewModel.dislikeRequest == null) {
            viewModel.dislikeRequest = reviewsQueryProvider.dislikeReview(reviewId, dataManagerDelegate.memberId)
                    .toSingle()
        }
        dislikeRequest?.dispose()
        // On error the like is restored in the cache and on screen, undoing the change made below.
        dislikeRequest = viewModel.dislikeRequest
                ?.subscribeOn(SchedulerProvider.io())
                ?.observeOn(MainSchedulerProvider.mainThread())
                ?.doFinally { viewModel.dislikeRequest = null }
                ?.subscribe(onErrorBlock = {
                    ReviewsCache.reviews.firstOrNull { cached -> cached.id == reviewId }?.let { cached ->
                        cached.isLiked = true
                        // Restores the count removed below; 0 becomes 1 after a failed dislike.
                        cached.likeCount = Math.max(0, cached.likeCount + 1)
                    }
                    reviewDetailsDelegate.showThumbsUpSelected()
                }, onSuccessBlock = {})

        //Visual response
        reviewDetailsDelegate.showThumbsUpDeselected()

        //Update the cache
        ReviewsCache.reviews.first({ it.id == reviewId }).let {
            it.isLiked = false
            //Bound decrementing the count to prevent potential underflow
            it.likeCount = Math.max(0, it.likeCount - 1)
            return true
        }
    }

    /**
     * Sets the thumb from the cached liked flag each time the review is bound.
     */
    private fun updateActionState(review: Review) {
        if (review.isLiked) {
            reviewDetailsDelegate.showThumbsUpSelected()
        } else {
            reviewDetailsDelegate.showThumbsUpDeselected()
        }
    }

    /**
     * Makes a request using the provided review id to delete the review
     */
    fun deleteReview(reviewId: Int) {
        // Tracked with the cache station id, since deletion can be requested without reading
        // viewModel.review.
        analyticsDelegate.track(ReviewDeletedEvent(reviewDetailsDelegate.getAnalyticsSource(), "Button", ReviewsCache.stationId, reviewId))

        //Only create a new request if the viewModel doesn't already hold one
        if (viewModel.deleteRequest == null) {
            viewModel.deleteRequest = reviewsQueryProvider.deleteReview(reviewId, dataManagerDelegate.memberId)
                    .toSingle()
        }
        viewModel.deleteRequest?.let {
            deleteRequest?.dispose()
            val request = it
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(MainSchedulerProvider.mainThread())
            // Success goes to DeleteReviewHandler, which clears the slot; error clears it here, so
            // a later delete starts a new request.
            deleteRequest = request.subscribe(onSuccessBlock = DeleteReviewHandler(reviewId),
                    onErrorBlock = {
                        viewModel.deleteRequest = null
                    })
        }
    }

    /**
     * Makes a request using the provided review id to flag the review
     */
    fun flagReview(reviewId: Int) {
        analyticsDelegate.track(ReviewFlaggedEvent(reviewDetailsDelegate.getAnalyticsSource(), "Button", ReviewsCache.stationId, reviewId))

        //Only create a new request if the viewModel doesn't already hold one
        if (viewModel.flagRequest == null) {
            viewModel.flagRequest = reviewsQueryProvider.flagReview(reviewId, dataManagerDelegate.memberId)
                    .toSingle()
        }
        flagRequest?.dispose()

        // onErrorComplete turns a failure into plain completion, so flagging gives no feedback
        // either way, and doFinally frees the slot.
        flagRequest = viewModel.flagRequest
                ?.subscribeOn(SchedulerProvider.io())
                ?.observeOn(MainSchedulerProvider.mainThread())
                ?.onErrorComplete()
                ?.doFinally { viewModel.flagRequest = null }
                ?.subscribe()
    }

    fun rateStation() {
        val review = viewModel.review
        // Uses -1 as the station id when no review is loaded.
        analyticsDelegate.track(RateThisStationEvent(reviewDetailsDelegate.getAnalyticsSource(), "Button", review?.stationId
                ?: -1))
        reviewDetailsDelegate.openRateStation()
        // The screen closes after the rating screen is opened.
        reviewDetailsDelegate.finish()
    }

    /**
     * Runs on a successful delete and needs the outer presenter for the view model and the view.
     */
    private inner class DeleteReviewHandler(private val reviewId: Int) : (ResponseMessage<Any>) -> Unit {

        /**
         * Captures the handler's reviewId, so it matches every cached review with that id.
         */
        private inner class ReviewIdMatcher : (Review) -> Boolean {
            override fun invoke(review: Review): Boolean {
                return review.id == reviewId
            }
        }

        override fun invoke(message: ResponseMessage<Any>) {
            viewModel.deleteRequest = null
            // The cache exposes a read-only List, so entries are removed from a mutable copy,
            // which is then stored back.
            val reviews = ReviewsCache.reviews.toMutableList()
            reviews.removeAll(ReviewIdMatcher())
            ReviewsCache.reviews = reviews.toList()
            // The view is told about the deletion before it is closed.
            reviewDetailsDelegate.notifyReviewDeleted()
            reviewDetailsDelegate.finish()
        }
    }

    /**
     * Passed to lazy and called once, on first access; the cast assumes the delegate returns the
     * requested class.
     */
    private class ReviewDetailsViewModelInitializer(private val viewModelDelegate: ViewModelDelegate) : () -> ReviewDetailsViewModel {
        override fun invoke(): ReviewDetailsViewModel {
            return viewModelDelegate.getViewModel(ReviewDetailsViewModel::class.java) as ReviewDetailsViewModel
        }
    }
}
