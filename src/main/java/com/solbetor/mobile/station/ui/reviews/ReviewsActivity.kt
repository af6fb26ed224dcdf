/*
 * Shows a paged list of reviews and passes every user action to the injected ReviewsPresenter,
 * which answers through the ReviewsView callbacks below. onConnectViews loads the count format
 * first. onInitializeViews then wires the list, the scroll-to-end paging and swipe refresh, and
 * calls presenter.initialize with a review id taken from the extras. An agree, disagree or flag
 * change updates the adapter at once, and the presenter-side update follows 300 ms later on the
 * handler. Those delayed runnables are tracked in pendingRunnables and flushed on pause. Results
 * from the details screen (request 510) are matched against the same codes this activity sets for
 * its own caller.
 */
package com.solbetor.mobile.station.ui.reviews

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.whenClicked
import com.solbetor.mobile.station.AnimResources
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationColors
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StringRes
import com.solbetor.mobile.common.di.DefaultIntentDelegate
import com.solbetor.mobile.common.ui.GBSwipeRefreshLayout
import android.widget.Button
import com.solbetor.ui.dialogs.MessageDialogFragment
import javax.inject.Inject
import unnamed.AnalyticsSource
import unnamed.Review

class ReviewsActivity : BaseActivity(),
    ReviewsView,
    ReviewsAdapter.ReviewAdapterListener,
    FlagReviewDialog.FlagReviewListener {

  @Inject
  lateinit var reviewsPresenter: ReviewsPresenter

  /**
   * Set in onConnectViews; updateSubtitleCount and updateReviewCount unwrap it with !!, so calling
   * either before onConnectViews throws NullPointerException.
   */
  private var reviewCountFormat: String? = null

  /**
   * The adapter is built on first access with an empty list and this activity as its listener; the
   * adapter property below delegates to this Lazy.
   */
  private val adapterLazy = lazy { ReviewsAdapter(mutableListOf(), this) }
  /**
   * Delayed runnables posted on the handler that have not yet run. Each one removes itself when it
   * runs, and cancelPendingRunnables runs whatever is left.
   */
  private val pendingRunnables = mutableListOf<Runnable>()

  override val screenName: String
    get() = "Reviews"

  override fun getLayoutId(): Int = StationLayouts.activity_reviews

  override fun getSimpleMessageContainerId(): Int = StationIds.simpleMessageContainer

  /**
   * These getters call findViewById on every access instead of caching the view.
   */
  private val reviewList get() = findViewById<RecyclerView>(StationIds.reviewList)
  private val swipeRefreshLayout get() = findViewById<GBSwipeRefreshLayout>(StationIds.swipeRefreshLayout)
  private val leaveReviewButton get() = findViewById<Button>(StationIds.leaveReviewButton)

  override val analyticsContext: String
    get() = "Reviews"

  private val adapter: ReviewsAdapter by adapterLazy

  private fun initSwipeRefresh() {
    swipeRefreshLayout.setOnRefreshListener(reviewsPresenter)
    swipeRefreshLayout.setColorSchemeResources(
        StationColors.refresh_primary,
        StationColors.refresh_secondary,
        StationColors.refresh_tertiary
    )
  }

  override fun setRefreshing(status: Boolean) {
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.isRefreshing = status
    }
  }

  override fun setReviews(reviews: List<Review>) {
    adapter.setReviews(reviews)
  }

  override fun finish() {
    super.finish()
    overridePendingTransition(AnimResources.hold, AnimResources.exit)
  }

  override fun updateSubtitleCount(size: Int) {
    // The count is passed as a string, so size 3 fills the format's placeholder with "3";
    // updateReviewCount builds the title the same way.
    supportActionBar?.title = String.format(reviewCountFormat!!, size.toString())
  }

  override fun setResultDeleted() {
    // onActivityResult checks for this same value 904 on request 510 and treats it as a delete.
    setResult(904)
  }

  fun canDeleteReview(reviewId: Int?) = reviewsPresenter.hideReview(reviewId)

  override fun toggleReviewLike(reviewId: Int?) = reviewsPresenter.toggleReviewLike(reviewId)

  fun onReviewLikeToggled(reviewId: Int) {
    reviewsPresenter.toggleReviewLike(reviewId)
  }

  /**
   * The presenter deletes the review only from the positive button; cancelling or dismissing does
   * nothing.
   */
  override fun confirmDelete(reviewId: Int) {
    val builder = MaterialDialog.Builder(this)
    builder.title(StringRes.delete_review_title)
    builder.content(StringRes.delete_review_message)
    builder.positiveText(StringRes.delete)
    builder.negativeText(StringRes.cancel)
    builder.onPositive(object : MaterialDialog.SingleButtonCallback {
      override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        reviewsPresenter.deleteReview(reviewId)
      }
    })
    builder.show()
  }

  /**
   * After 300 ms the presenter records the flag and the row is redrawn at its current position.
   * The runnable then drops itself from pendingRunnables so a later flush cannot run it a second
   * time.
   */
  private fun applyFlagChange(reviews: List<Review>, reviewId: Int) {
    postRunnable(object : Runnable {
      override fun run() {
        reviewsPresenter.updateFlagged(reviews, reviewId)
        adapter.notifyItemChanged(adapter.getReviewPosition(reviewId))
        pendingRunnables.remove(this)
      }
    }, 300)
  }

  private fun applyDisagreeChange(reviews: List<Review>, reviewId: Int) {
    postRunnable(object : Runnable {
      override fun run() {
        reviewsPresenter.updateDisagreed(reviews, reviewId)
        adapter.notifyItemChanged(adapter.getReviewPosition(reviewId))
        pendingRunnables.remove(this)
      }
    }, 300)
  }

  private fun applyAgreeChange(reviews: List<Review>, reviewId: Int) {
    postRunnable(object : Runnable {
      override fun run() {
        reviewsPresenter.updateAgreed(reviews, reviewId)
        adapter.notifyItemChanged(adapter.getReviewPosition(reviewId))
        pendingRunnables.remove(this)
      }
    }, 300)
  }

  fun hideReview(reviewId: Int) {
    reviewsPresenter.hideReview(reviewId)
  }

  override fun setResultOk() {
    setResult(Activity.RESULT_OK)
  }

  override fun showErrorDialog() {
    MessageDialogFragment.newInstance(getString(StringRes.ok_reviews_error_action))
        .show(fragmentManager, MessageDialogFragment.TAG)
  }

  override fun openReviewDetails(reviewId: Int) {
    // Request code 510 is the one onActivityResult dispatches on for the details screen's result
    // codes.
    startActivityForResult(DefaultIntentDelegate().createReviewDetailsIntent(this, reviewId), 510)
    overridePendingTransition(AnimResources.enter, AnimResources.hold)
  }

  override fun scrollToReview(reviewId: Int) {
    // A reviewId of 0 or less is ignored, so the -1 default read in onInitializeViews causes no
    // scroll.
    if (reviewId > 0) {
      val position = adapter.getReviewPosition(reviewId)
      reviewList.scrollToPosition(position)
    }
  }

  /**
   * The adapter shows the change immediately under the given action tag, while applyDisagreeChange
   * tells the presenter 300 ms later; onReviewAgreed and onReviewFlagged follow the same two
   * steps.
   */
  override fun onReviewDisagreed(reviews: List<Review>, reviewId: Int) {
    adapter.updateReview(reviews, reviewId, "ACTION_REVIEW_DISAGREED")
    applyDisagreeChange(reviews, reviewId)
  }

  override fun onReviewAgreed(reviews: List<Review>, reviewId: Int) {
    adapter.updateReview(reviews, reviewId, "ACTION_REVIEW_AGREED")
    applyAgreeChange(reviews, reviewId)
  }

  override fun onReviewFlagged(reviews: List<Review>, reviewId: Int) {
    adapter.updateReview(reviews, reviewId, "ACTION_REVIEW_FLAGGED")
    applyFlagChange(reviews, reviewId)
  }

  override fun onReviewLiked(reviewId: Int?) {
    reviewsPresenter.onReviewLiked(reviewId)
  }

  override fun onReviewDeleted(reviewId: Int) {
    reviewsPresenter.onDeleteReviewClicked(reviewId)
  }

  override fun updateReviewCount(numberOfReviews: Int) {
    supportActionBar?.title = String.format(reviewCountFormat!!, numberOfReviews.toString())
  }

  override fun setResultReviewChanged() {
    // onActivityResult maps 67766 on request 510 to onLeaveReviewClicked.
    setResult(67766)
  }

  fun getReviewPosition(reviewId: Int): Int {
    return adapter.getReviewPosition(reviewId)
  }

  /**
   * When returning with RESULT_OK, the enter transition waits until the list has been laid out
   * once. The listener removes itself so it fires a single time, and returning true lets that
   * frame draw.
   */
  override fun onActivityReenter(resultCode: Int, data: Intent) {
    super.onActivityReenter(resultCode, data)

    if (resultCode == Activity.RESULT_OK) {
      postponeEnterTransition()

      reviewList.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
          reviewList.viewTreeObserver.removeOnPreDrawListener(this)
          reviewList.requestLayout()
          startPostponedEnterTransition()
          return true
        }
      })
    }
  }

  override fun showFlagReviewDialog(review: Review) {
    val dialog = FlagReviewDialog()

    // Fragment arguments survive the dialog being recreated, unlike constructor fields.
    val args = Bundle()
    args.putString("username", review.username)
    args.putInt("review_id", review.id)
    args.putBoolean("has_liked_review", review.hasLikedReview)
    args.putBoolean("can_delete", review.canDelete)
    dialog.arguments = args
    dialog.show(supportFragmentManager, "FlagReview")
  }

  override val analyticsSource: AnalyticsSource
    get() = this

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // The review id falls back to 0 when data is null or the extra is missing.
    if (requestCode == 3333 && resultCode == Activity.RESULT_OK) {
      reviewsPresenter.onReviewUpdated(
          data?.getIntExtra("ARG_REVIEW_ID", 0) ?: 0
      )
    } else if (requestCode == 510) {
      // Any other result code from request 510 is ignored.
      if (resultCode == 901) {
        reviewsPresenter.onRatingChanged()
      } else if (resultCode == 904) {
        reviewsPresenter.onReviewDeleted()
      } else if (resultCode == 67766) {
        reviewsPresenter.onLeaveReviewClicked()
      }
    }
  }

  override fun onConnectViews() {
    super.onConnectViews()

    viewUnbinder.add(reviewList, swipeRefreshLayout, leaveReviewButton)
    // Loaded here so the title can be formatted before any count update arrives.
    reviewCountFormat = resources.getString(StringRes.reviews_count_format)

    leaveReviewButton.whenClicked(viewUnbinder, ::onLeaveReviewClick)
  }

  private fun onLeaveReviewClick() {
    reviewsPresenter.onLeaveReviewClicked()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    supportActionBar?.setHomeAsUpIndicator(DrawableRes.home_indicator)
  }

  override fun onDestroy() {
    super.onDestroy()
    reviewsPresenter.onDestroy()
  }

  override fun onInitializeViews() {
    super.onInitializeViews()

    reviewList.layoutManager = LinearLayoutManager(this)
    reviewList.adapter = adapter
    // With no item animator, notifyItemChanged redraws a row in place without a change animation.
    reviewList.itemAnimator = null
    reviewList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Paging fires only once scrolling stops with the last item visible; for example, with 20
        // items and last visible position 19 (itemCount - 1), loadMoreReviews is called.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {

          if (recyclerView.adapter != null) {
            // Get current last visible item position
            val lm = recyclerView.layoutManager as LinearLayoutManager
            val lastVisiblePos = lm.findLastVisibleItemPosition()

            val adapter = recyclerView.adapter
            if (adapter != null) {
              // Reached the end of the list: request the next page
              if (lastVisiblePos == adapter.itemCount - 1) {

                reviewsPresenter.loadMoreReviews()
              }
            }
          }
        }
      }
    })
    initSwipeRefresh()

    val extras = extras
    // Stays -1 when there are no extras or no "reviewid" key, and the presenter receives -1 in
    // that case.
    var reviewId = -1
    if (extras != null) {
      reviewId = extras.getInt("reviewid", -1)
    }
    reviewsPresenter.initialize(reviewId)
  }

  override fun onPause() {
    super.onPause()
    adapter.pause()
    // Pending changes are run now rather than dropped, so the presenter still receives them after
    // the screen leaves the foreground.
    cancelPendingRunnables()
  }

  override fun onResume() {
    super.onResume()
    reviewsPresenter.onResume()
  }

  override fun onStart() {
    super.onStart()
    reviewsPresenter.onStart()
  }

  override fun onStop() {
    super.onStop()
    reviewsPresenter.onStop()
  }

  // Runs all pending changes right away instead of waiting for their delay
  private fun cancelPendingRunnables() {
    // The runnables are copied first because each run() removes itself from pendingRunnables, and
    // changing that list while looping over it would throw ConcurrentModificationException.
    // removeCallbacks also ensures the handler cannot run them again later.
    val cancelled = mutableListOf<Runnable>()
    for (r in pendingRunnables) {
      cancelled.add(r)
      handler.removeCallbacks(r)
    }

    for (r in cancelled) {
      r.run()
    }
    pendingRunnables.clear()
  }

  private fun postRunnable(r: Runnable, delayMillis: Int) {
    // If this same instance is already queued, it is unposted and removed first, so re-posting
    // restarts its delay and the list holds it only once.
    handler.removeCallbacks(r)

    removePendingRunnable(r)
    pendingRunnables.add(r)
    handler.postDelayed(r, delayMillis.toLong())
  }

  private fun removePendingRunnable(r: Runnable) {
    pendingRunnables.remove(r)
  }

  companion object {
    /**
     * The intent carries no "reviewid" extra, so the presenter starts with -1.
     */
    fun createIntent(context: Context): Intent {
      return Intent(context, ReviewsActivity::class.java)
    }
  }
}
