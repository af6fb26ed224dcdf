package com.solbetor.mobile.station.ui.reviews

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solbetor.mobile.analytics.events.LoginDialogOpenedEvent
import com.solbetor.mobile.analytics.events.ReviewDeletedEvent
import com.solbetor.mobile.analytics.events.ReviewDislikedEvent
import com.solbetor.mobile.analytics.events.ReviewFlaggedEvent
import com.solbetor.mobile.analytics.events.ReviewLikedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import unnamed.AnalyticsDelegate
import unnamed.Review
import unnamed.ReviewsQueryProvider

/**
 * The reviews of the station on the details screen (ReviewsCache): shown, reloaded from the web services,
 * liked or unliked, reported and deleted by the signed-in member. A row shows a change at once; the list keeps
 * it (and the service hears of it) when the screen hands it back a moment later.
 */
class ReviewsPresenter(
    private val view: ReviewsView,
    private val reviewsQueryProvider: ReviewsQueryProvider,
    private val dataManagerDelegate: DataManagerDelegate,
    private val analyticsDelegate: AnalyticsDelegate
) : SwipeRefreshLayout.OnRefreshListener {
    private val disposables = CompositeDisposable()
    private var loading: Disposable? = null
    /** A load the screen's stop cut short, to run again when it starts. */
    private var reloadOnStart = false

    /** Shows the reviews the details screen has (loading them when it has none) and scrolls to [reviewId]. */
    fun initialize(reviewId: Int) {
        val reviews = ReviewsCache.getReviews()
        if (reviews.isEmpty()) {
            onRefresh()
            return
        }
        view.setReviews(reviews)
        view.updateSubtitleCount(reviews.size)
        view.scrollToReview(reviewId)
    }

    override fun onRefresh() {
        view.setRefreshing(true)
        loading?.dispose()
        loading = reviewsQueryProvider.getReviews(ReviewsCache.stationId).execute()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doFinally { view.setRefreshing(false) }
            .subscribe({ answer ->
                val reviews = answer.payload?.getReviews().orEmpty()
                ReviewsCache.setReviews(reviews)
                view.setReviews(reviews)
                view.updateReviewCount(reviews.size)
            }, { view.showErrorDialog() })
    }

    /** The web services send all of a station's reviews in one answer: there is no further page to load. */
    fun loadMoreReviews() = Unit

    fun onStart() {
        if (reloadOnStart) {
            reloadOnStart = false
            onRefresh()
        }
    }

    fun onStop() {
        if (loading?.isDisposed == false) {
            loading?.dispose()
            reloadOnStart = true
        }
    }

    /** The list follows the cache as it changes; nothing to reload on resume. */
    fun onResume() = Unit

    fun onDestroy() {
        loading?.dispose()
        disposables.dispose()
    }

    /** The member writes a review: the details screen opens the rating screen once the list closes. */
    fun onLeaveReviewClicked() {
        view.setResultReviewChanged()
        view.finish()
    }

    /**
     * A row's thumbs up: likes the review, or takes the like back. A visitor is refused (false: the row stays
     * as it was).
     */
    fun toggleReviewLike(reviewId: Int?): Boolean {
        val review = ReviewsCache.getReviews().firstOrNull { it.id == reviewId } ?: return false
        if (!dataManagerDelegate.isLoggedIn) {
            analyticsDelegate.track(LoginDialogOpenedEvent(view.analyticsSource, "Review_Agree_Button"))
            return false
        }
        val liked = !review.isLiked
        review.setThumbsUpSelected(liked)
        review.setThumbsUpCount(maxOf(0, review.likeCount + if (liked) 1 else -1))
        if (liked) view.onReviewAgreed(ReviewsCache.getReviews(), review.id) else view.onReviewDisagreed(ReviewsCache.getReviews(), review.id)
        return true
    }

    /** The review menu's like: the same toggle as the row's thumbs up. */
    fun onReviewLiked(reviewId: Int?) {
        toggleReviewLike(reviewId)
    }

    fun updateAgreed(reviews: List<Review>, reviewId: Int) {
        ReviewsCache.setReviews(reviews)
        analyticsDelegate.track(ReviewLikedEvent(view.analyticsSource, "Button", ReviewsCache.stationId, reviewId))
        send(reviewsQueryProvider.like(reviewId, dataManagerDelegate.memberId))
    }

    fun updateDisagreed(reviews: List<Review>, reviewId: Int) {
        ReviewsCache.setReviews(reviews)
        analyticsDelegate.track(ReviewDislikedEvent(view.analyticsSource, "Button", ReviewsCache.stationId, reviewId))
        send(reviewsQueryProvider.dislike(reviewId, dataManagerDelegate.memberId))
    }

    /** The member confirmed reporting the review (the flag screen's answer). */
    fun onReviewUpdated(reviewId: Int) {
        val reviews = ReviewsCache.getReviews()
        if (reviews.none { it.id == reviewId }) return
        analyticsDelegate.track(ReviewFlaggedEvent(view.analyticsSource, "Button", ReviewsCache.stationId, reviewId))
        send(reviewsQueryProvider.flag(reviewId, dataManagerDelegate.memberId))
        view.onReviewFlagged(reviews, reviewId)
    }

    /** A reported review leaves the member's list. */
    fun updateFlagged(reviews: List<Review>, reviewId: Int) {
        ReviewsCache.setReviews(reviews)
        hideReview(reviewId)
    }

    /** Takes the review off the list shown. */
    fun hideReview(reviewId: Int?) {
        val reviews = ReviewsCache.getReviews().filter { it.id != reviewId }
        ReviewsCache.setReviews(reviews)
        view.setReviews(reviews)
        view.updateReviewCount(reviews.size)
    }

    fun onDeleteReviewClicked(reviewId: Int) = view.confirmDelete(reviewId)

    /** Takes back the member's review; once the service has, it leaves the list and the details screen reloads. */
    fun deleteReview(reviewId: Int) {
        analyticsDelegate.track(ReviewDeletedEvent(view.analyticsSource, "Button", ReviewsCache.stationId, reviewId))
        reviewsQueryProvider.delete(reviewId, dataManagerDelegate.memberId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answer ->
                if (answer.responseCode != ResponseMessage.RESPONSE_CODE_SUCCESS) {
                    view.showErrorDialog()
                } else {
                    hideReview(reviewId)
                    view.setResultDeleted()
                }
            }, { view.showErrorDialog() })
            .also { disposables.add(it) }
    }

    /** A review opened from the list changed its rating, or was deleted there: the list shows the cache again. */
    fun onRatingChanged() {
        view.setReviews(ReviewsCache.getReviews())
        view.setResultOk()
    }

    fun onReviewDeleted() {
        view.setReviews(ReviewsCache.getReviews())
        view.updateReviewCount(ReviewsCache.getReviews().size)
        view.setResultDeleted()
    }

    /** Sends a change of the member's; the details screen reloads the reviews when the list closes. */
    private fun send(request: Single<*>) {
        view.setResultOk()
        disposables.add(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({}, { view.showErrorDialog() }))
    }
}
