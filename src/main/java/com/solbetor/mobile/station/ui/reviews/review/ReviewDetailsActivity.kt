package com.solbetor.mobile.station.ui.reviews.review

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.AnimResources
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StringRes
import com.solbetor.mobile.station.ui.reviews.FlagReviewDialog
import com.solbetor.mobile.station.ui.reviews.ReplyItem
import com.solbetor.mobile.station.ui.reviews.ReviewItem
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import unnamed.AnalyticsSource
import unnamed.Review
import unnamed.ReviewReply

/**
 * Shows one review and its replies; the presenter drives every change through the
 * ReviewDetailsView callbacks.
 */
class ReviewDetailsActivity : BaseActivity(), ReviewDetailsView, FlagReviewDialog.FlagReviewListener {

    @Inject
    lateinit var presenter: ReviewDetailsPresenter
    private val analyticsContext = "Reviews"
    private val screenName = "Review_Details"

    @Inject
    lateinit var intentDelegate: IntentDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.t(DrawableRes.actionBarIcon)

        // A missing intent and a missing extra both fall back to -1, so openReview always gets an
        // id.
        val id = intent?.extras?.getInt(EXTRA_REVIEW_ID, -1) ?: -1
        presenter.openReview(id)
    }

    override fun getLayoutId(): Int = StationLayouts.activityReviewDetails

    override fun bindViews2() {
        ViewUtils.setSafeClickListener(
            findViewById<StyledAppCompatButton>(StationIds.leaveReviewButton),
            null,
            presenter::leaveReviewClicked
        )

        val reviewItem = findViewById<ReviewItem>(StationIds.reviewItem)

        // Taps on the review item go straight to the presenter, not through this activity.
        reviewItem.setReviewItemListener(presenter)
    }

    override fun getAnalyticsContext(): String = analyticsContext

    override fun getAnalyticsSource(): AnalyticsSource = asActivity()

    fun asActivity(): ReviewDetailsActivity = this

    override fun getAppBarLayout(): AppBarLayout? = findViewById(StationIds.reviewDetailsAppBar)

    override fun getScreenName(): String = screenName

    override fun getToolbar(): Toolbar? = findViewById(StationIds.reviewDetailsToolbar)

    override fun hideReplies() {
        ViewUtils.hide(findViewById<LinearLayout>(StationIds.repliesContainer))
    }

    override fun loadReplies(reviewId: Int) {
        presenter.flagReview(reviewId)
    }

    /**
     * Each call appends another ReplyItem, so clearReplies must run before a full list is re-added
     * or the replies show twice.
     */
    override fun addReply(reviewReply: ReviewReply) {
        val replyItem = ReplyItem(this)
        replyItem.bindReply(reviewReply)

        findViewById<LinearLayout>(StationIds.repliesContainer).addView(replyItem)
    }

    override fun setResultDeleted() {
        // No data intent is attached; the calling screen only gets the code. If both result
        // setters run before finish, the later one wins.
        setResult(901)
    }

    override fun setResultUpdated() {
        setResult(904)
    }

    override fun openLeaveReviewScreen() {
        val intent = intentDelegate.createIntent(
            this,
            getString(StringRes.leaveReviewTitle),
            getString(StringRes.leaveReviewMessage),
            true, false
        )

        this.startActivity(intent)
    }

    override fun clearReplies() {
        findViewById<LinearLayout>(StationIds.repliesContainer).removeAllViews()
    }

    override fun showReview(review: Review) {
        findViewById<ReviewItem>(StationIds.reviewItem).bind(review, true, 50)
    }

    override fun showReplies() {
        ViewUtils.show(findViewById<LinearLayout>(StationIds.repliesContainer))
    }

    /**
     * memberId fills the format argument of the title string resource.
     */
    override fun setTitle(memberId: String) {
        supportActionBar?.x(resources.getString(StringRes.reviewDetailsTitle, memberId))
    }

    override fun showErrorToast() {
        ToastFactory.showToast(this, StringRes.reviewErrorMessage, Toast.LENGTH_LONG)
    }

    override fun showLikeIcon() {
        ViewUtils.show(findViewById<ImageView>(StationIds.likeIcon))
    }

    override fun hideLikeIcon() {
        ViewUtils.makeInvisible(findViewById<ImageView>(StationIds.likeIcon))
    }

    override fun showFlagReview(review: Review) {
        // Fragment arguments survive recreation, so the dialog's state goes in the bundle, not in
        // fields. These keys must match the ones the dialog reads.
        FlagReviewDialog().let {
            it.arguments = Bundle().apply {
                putString("username", review.username)
                putInt("review_id", review.reviewId)
                putBoolean("has_liked_review", review.hasLikedReview)
                putBoolean("can_delete", review.canDelete)
            }
            // The "FlagReview" tag lets the fragment manager find this dialog again.
            it.show(supportFragmentManager, "FlagReview")
        }
    }

    override fun onReviewDeleted(reviewId: Int) {
        findViewById<ReviewItem>(StationIds.reviewItem).toggleThumbsUp()
    }

    override fun onFlagCleared(reviewId: Int) {
        findViewById<ReviewItem>(StationIds.reviewItem).toggleThumbsUp()
    }

    override fun confirmDelete(reviewId: Int) {
        // deleteReview is called only from this button callback. Closing the dialog any other way
        // deletes nothing.
        MaterialDialog.Builder(this)
            .J(StringRes.deleteReviewTitle)
            .g(StringRes.deleteReviewContent)
            .F(StringRes.deleteReviewConfirm)
            .y(StringRes.deleteReviewCancel)
            .B(MaterialDialog.SingleButtonCallback { dialog, which ->
                presenter.deleteReview(reviewId)
            })
            .I()
    }

    override fun showReviewItem() {
        findViewById<ReviewItem>(StationIds.reviewItem).deselectThumbsUp()
    }

    override fun hideReviewItem() {
        findViewById<ReviewItem>(StationIds.reviewItem).selectThumbsUp()
    }

    /**
     * The close animation is set after super.finish() so it replaces the default exit transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(AnimResources.closeEnter, AnimResources.closeExit)
    }

    companion object {
        private const val EXTRA_REVIEW_ID = "extra-review-id"

        /**
         * The id goes under the key that onCreate reads. Passing -1 looks the same as passing no
         * id.
         */
        fun createIntent(context: Context, reviewId: Int): Intent = Intent(context, ReviewDetailsActivity::class.java)
                .apply {
                    putExtra(EXTRA_REVIEW_ID, reviewId)
                }
    }
}
