/*
 * Shows one review with its replies, as the ReviewDetailsView that ReviewDetailsPresenter drives.
 * onCreate reads the review id from the launch intent and passes it to presenter.openReview. The
 * presenter then calls back into the view methods here to set the title, bind the review, rebuild
 * the reply list, show or hide the replies sections and set the thumbs-up state. Taps go the other
 * way: the leave-review button and the review row report to the presenter, and the menu opens
 * FlagReviewDialog, whose choices return through FlagReviewListener. Outcomes for the caller are
 * reported only through setResult codes, and none of those calls finishes the activity.
 */
package com.solbetor.mobile.station.ui.reviews.review

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import android.widget.TextView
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

class ReviewDetailsActivity : BaseActivity(), ReviewDetailsView, FlagReviewDialog.FlagReviewListener {

    /**
     * Read in onCreate and onConnectViews, so it must be injected before either runs, or the
     * lateinit access throws.
     */
    @Inject
    lateinit var presenter: ReviewDetailsPresenter
    override val analyticsContext = "Reviews"
    override val screenName = "Review_Details"

    /**
     * Used only by showLoginPrompt to build the login screen's intent.
     */
    @Inject
    lateinit var intentDelegate: IntentDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setHomeAsUpIndicator(DrawableRes.actionBarIcon)

        // A missing intent, missing extras or missing key all give -1, so openReview always gets
        // an Int; only createIntent sets a real id.
        val id = intent?.extras?.getInt(EXTRA_REVIEW_ID, -1) ?: -1
        presenter.openReview(id)
    }

    override fun getLayoutId(): Int = StationLayouts.activityReviewDetails

    override fun onConnectViews() {
        super.onConnectViews()
        // The leave-review button calls presenter.rateStation through
        // ViewUtils.setSafeClickListener, which is passed null for its second argument.
        ViewUtils.setSafeClickListener(
            findViewById<StyledAppCompatButton>(StationIds.leaveReviewButton),
            null,
            presenter::rateStation
        )

        val reviewItem = findViewById<ReviewItem>(StationIds.reviewItem)

        // Events raised by the review row go straight to the presenter, not through this activity.
        reviewItem.setReviewItemListener(presenter)
    }

    /**
     * The activity itself serves as the analytics source, which compiles only because its
     * supertypes make it an AnalyticsSource.
     */
    override fun getAnalyticsSource(): AnalyticsSource = asActivity()

    fun asActivity(): ReviewDetailsActivity = this

    override fun getAppBarLayout(): AppBarLayout? = findViewById(StationIds.reviewDetailsAppBar)

    override fun getToolbar(): Toolbar? = findViewById(StationIds.reviewDetailsToolbar)

    override fun hideRepliesContainer() {
        ViewUtils.hide(findViewById<LinearLayout>(StationIds.repliesContainer))
    }

    fun loadReplies(reviewId: Int) {
        presenter.flagReview(reviewId)
    }

    /**
     * Each call appends one new ReplyItem, and nothing removes them until clearReplies, so the
     * presenter must clear before re-adding or replies appear twice.
     */
    override fun addReply(reviewReply: ReviewReply) {
        val replyItem = ReplyItem(this)
        replyItem.bindReply(reviewReply)

        findViewById<LinearLayout>(StationIds.repliesContainer).addView(replyItem)
    }

    override fun notifyReviewDeleted() {
        // Only records the result code; the screen stays open until the user leaves it.
        setResult(901)
    }

    fun setResultUpdated() {
        setResult(904)
    }

    override fun showLoginPrompt() {
        // Started with startActivity rather than for a result, so this screen gets no callback
        // when login completes.
        val intent = intentDelegate.createLoginIntent(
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
        // The true and 50 arguments are passed unchanged to ReviewItem.bind.
        findViewById<ReviewItem>(StationIds.reviewItem).bind(review, true, 50)
    }

    override fun showRepliesContainer() {
        ViewUtils.show(findViewById<LinearLayout>(StationIds.repliesContainer))
    }

    /**
     * Formats memberId into the title string; if there is no support action bar, the call does
     * nothing.
     */
    override fun setTitle(memberId: String) {
        supportActionBar?.setTitle(resources.getString(StringRes.reviewDetailsTitle, memberId))
    }

    override fun showError() {
        ToastFactory.INSTANCE.showToast(this, StringRes.reviewErrorMessage, Toast.LENGTH_LONG)
    }

    fun showLikeIcon() {
        ViewUtils.show(findViewById<ImageView>(StationIds.likeIcon))
    }

    fun hideLikeIcon() {
        ViewUtils.makeInvisible(findViewById<ImageView>(StationIds.likeIcon))
    }

    override fun openReviewMenu(review: Review) {
        // Each call creates a new dialog, and the four argument keys must match what
        // FlagReviewDialog reads.
        FlagReviewDialog().let {
            it.arguments = Bundle().apply {
                putString("username", review.username)
                putInt("review_id", review.reviewId)
                putBoolean("has_liked_review", review.hasLikedReview)
                putBoolean("can_delete", review.canDelete)
            }
            it.show(supportFragmentManager, "FlagReview")
        }
    }

    // the menu's delete asks first (confirmDelete), its like toggles the thumbs up as the row's does
    override fun onReviewDeleted(reviewId: Int) = confirmDelete(reviewId)

    override fun onReviewLiked(reviewId: Int?) {
        findViewById<ReviewItem>(StationIds.reviewItem).thumbsUpClicked()
    }

    /**
     * presenter.deleteReview runs only on the positive button; cancelling or dismissing leaves the
     * review untouched.
     */
    fun confirmDelete(reviewId: Int) {
        MaterialDialog.Builder(this)
            .title(StringRes.delete_review_title)
            .content(StringRes.delete_review_message)
            .positiveText(StringRes.delete)
            .negativeText(StringRes.cancel)
            .onPositive(MaterialDialog.SingleButtonCallback { dialog, which ->
                presenter.deleteReview(reviewId)
            })
            .show()
    }

    override fun showThumbsUpDeselected() {
        findViewById<ReviewItem>(StationIds.reviewItem).deselectThumbsUp()
    }

    override fun showThumbsUpSelected() {
        findViewById<ReviewItem>(StationIds.reviewItem).selectThumbsUp()
    }

    // the presenter's calls this version of the screen lacks
    override fun showRepliesTitle() {
        ViewUtils.show(findViewById<TextView>(StationIds.repliesTitle))
    }

    override fun showNoRepliesMessage() {
        ViewUtils.show(findViewById<TextView>(StationIds.noRepliesMessage))
    }

    override fun hideNoRepliesMessage() {
        ViewUtils.hide(findViewById<TextView>(StationIds.noRepliesMessage))
    }

    /** Asks the screen that opened this one to start the rating (as the reviews list's "write a review" does). */
    override fun openRateStation() {
        // Like notifyReviewDeleted, this only sets the code and does not close the screen.
        setResult(67766)
    }

    /** The flag screen (request 3333) answered yes: the report is sent. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Calling super first lets the FragmentActivity base pass results on to its fragments.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3333 && resultCode == Activity.RESULT_OK) {
            loadReplies(data?.getIntExtra("ARG_REVIEW_ID", 0) ?: 0)
        }
    }

    /**
     * Every exit through finish, including default back handling, plays the close animation; it
     * must follow super.finish to apply to this exit.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(AnimResources.closeEnter, AnimResources.closeExit)
    }

    companion object {
        /**
         * Private, so callers outside this class should build the intent with createIntent for
         * onCreate to find the id.
         */
        private const val EXTRA_REVIEW_ID = "extra-review-id"

        fun createIntent(context: Context, reviewId: Int): Intent = Intent(context, ReviewDetailsActivity::class.java)
                .apply {
                    putExtra(EXTRA_REVIEW_ID, reviewId)
                }
    }
}
