package com.solbetor.mobile.station.ui.reviews

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import unnamed.Review

/** The reviews list's rows (ReviewItem), in the list's order; a row's thumbs up, menu and tap go to the listener. */
class ReviewsAdapter(private var reviews: List<Review>, private val listener: ReviewAdapterListener) :
    RecyclerView.Adapter<ReviewsAdapter.Holder>() {

    interface ReviewAdapterListener {
        /** Whether the like (or its taking back) was accepted. */
        fun toggleReviewLike(reviewId: Int?): Boolean
        fun showFlagReviewDialog(review: Review)
        fun openReviewDetails(reviewId: Int)
    }

    class Holder(val item: ReviewItem) : RecyclerView.ViewHolder(item)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val item = ReviewItem(parent.context)
        item.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(item)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val review = reviews[position]
        holder.item.bind(review, position < reviews.size - 1, Int.MAX_VALUE)
        if (review.isLiked) holder.item.selectThumbsUp() else holder.item.deselectThumbsUp()
        holder.item.setReviewItemListener(object : ReviewItem.ReviewItemListener {
            override fun onMoreClicked(review: Review?) {
                review?.let(listener::showFlagReviewDialog)
            }

            override fun onThumbsUpToggleRequested(review: Review?) = listener.toggleReviewLike(review?.id)
        })
        holder.item.setOnClickListener { listener.openReviewDetails(review.id) }
    }

    override fun getItemCount() = reviews.size

    fun setReviews(reviews: List<Review>) {
        this.reviews = reviews.toList()
        notifyDataSetChanged()
    }

    /** -1 when the review is not in the list. */
    fun getReviewPosition(reviewId: Int) = reviews.indexOfFirst { it.id == reviewId }

    /** The list after a change to one review ([action] names it), with that review's row shown anew. */
    fun updateReview(reviews: List<Review>, reviewId: Int, action: String) {
        this.reviews = reviews.toList()
        getReviewPosition(reviewId).takeIf { it >= 0 }?.let { notifyItemChanged(it, action) }
    }

    /** Rows hold no work of their own while the screen is paused: their changes are the screen's pending ones. */
    fun pause() = Unit
}
