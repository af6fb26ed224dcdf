/*
 * Feeds review rows to a RecyclerView. Each row is inflated from one layout and bound from the
 * Review at its position, with an optional brand reply, a thumbs-up toggle and a flag icon whose
 * taps go to a ReviewActionListener. The list changes either through setReviews, which diffs old
 * against new, or through updateReviewAt, which swaps the contents and redraws a single row with
 * an action payload. getPositionForReview maps a review id to its row for both paths. Holders
 * share the adapter's handler and pending list to re-enable the thumbs-up button 300 ms after a
 * tap, and flushPendingRunnables runs those at once.
 */
package gbis.gbandroid.ui.station.details.reviews;

import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.queries.v3.reviews.Review;
import gbis.gbandroid.queries.v3.reviews.ReviewsQuery;
import gbis.gbandroid.ui.TypeFaceTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ReviewsDiffCallback;

public class ReviewsAdapter
		extends RecyclerView.Adapter
{

	/**
	 * Kept as one list object: both update methods clear and refill it rather than replacing it.
	 */
	private ArrayList<Review>        reviews          = new ArrayList<>();
	private Handler                  handler          = new Handler();
	/**
	 * Re-enable runnables from the holders; each stays listed until it runs or is flushed.
	 */
	private List<Runnable>           pendingRunnables = new ArrayList<>();
	private ReviewActionListener     listener;
	private int                      brandId;
	private int                      brandVersion;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindViewHolder((ReviewViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createReviewViewHolder(parent, viewType);
	}

	/**
	 * Keeps the list passed in as its own, so later updates clear and refill that same object.
	 */
	public ReviewsAdapter(
			final ArrayList<Review> reviews,
			final ReviewActionListener listener,
			final int brandId,
			final int brandVersion)
	{
		this.brandId = brandId;
		this.brandVersion = brandVersion;
		this.reviews = reviews;
		this.listener = listener;
	}

	public void removePendingRunnable(final Runnable runnable)
	{
		pendingRunnables.remove(runnable);
	}

	public void postDelayedRunnable(Runnable runnable, int duration)
	{
		handler.removeCallbacks(runnable);
		removePendingRunnable(runnable);
		pendingRunnables.add(runnable);
		handler.postDelayed(runnable, duration);
	}

	/**
	 * Runs each waiting runnable now after cancelling its timer. Iterating a copy matters because
	 * a runnable removes itself from pendingRunnables as it runs.
	 */
	public void flushPendingRunnables()
	{

		final List<Runnable> pendingCopy = new ArrayList<Runnable>();
		for (Runnable runnable : pendingRunnables) {
			pendingCopy.add(runnable);
			handler.removeCallbacks(runnable);
		}
		for (Runnable runnable : pendingCopy) {
			runnable.run();
		}
		pendingRunnables.clear();
	}

	public ReviewViewHolder createReviewViewHolder(ViewGroup viewGroup, int i)
	{
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_review_detail_view, viewGroup, false);
		return new ReviewViewHolder(view);
	}

	public void bindViewHolder(ReviewViewHolder holder, int position)
	{
		holder.bind(reviews.get(position), brandId, brandVersion, position);
	}

	public void setReviews(ArrayList<Review> wsReviews)
	{
		// The diff must be computed before the list is cleared, since the callback compares
		// against this same list object.
		final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ReviewsDiffCallback(reviews, wsReviews));
		reviews.clear();
		reviews.addAll(wsReviews);
		result.dispatchUpdatesTo(this);
	}

	public void updateReviewAt(ArrayList<Review> oldList, int targetReviewId, final String action)
	{
		reviews.clear();
		reviews.addAll(oldList);
		// Unlike setReviews, no diff runs here; only the row holding targetReviewId is redrawn,
		// tagged with the action string.
		notifyItemChanged(getPositionForReview(targetReviewId), action);
	}

	@Override
	public int getItemCount()
	{
		return reviews.size();
	}

	/**
	 * Linear search on each review's id. With ids 7, 12 and 30, id 12 gives 1 and an absent id
	 * gives -1.
	 */
	public int getPositionForReview(int reviewId)
	{
		for (int i = 0, len = reviews.size(); i < len; i++) {
			if (reviews.get(i).getWsReview().getReviewId() == reviewId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * ReviewsActivity implements this and passes itself in.
	 */
	public interface ReviewActionListener
	{

		void onFlagReview(int reviewId, ImageView flagImageView, int position);

		void onThumbsUpRequested(int reviewId);

		void onThumbsUpCancelled(int reviewId);
	}

	public class ReviewViewHolder
			extends RecyclerView.ViewHolder
	{

		@BindView(R.id.parent_container)
		public LinearLayout parentContainer;
		@BindView(R.id.dotted_divider_bottom)
		public ImageView       dottedDividerBottom;
		@BindView(R.id.flag_thumbs_up_container)
		public FrameLayout     flagThumbsUpContainer;
		@BindView(R.id.flag_message)
		public TypeFaceTextView flagMessage;
		@BindView(R.id.thumbs_up_review)
		public ImageView thumbsUpReview;
		@BindView(R.id.flag_review)
		public ImageView       flagReview;
		@BindView(R.id.review_item)
		public ReviewItem      reviewItem;
		@BindView(R.id.reply_item)
		public ReplyItem       replyItem;
		Review review;
		/**
		 * One instance per holder, so re-posting it through postDelayedRunnable restarts its delay
		 * instead of stacking a second copy.
		 */
		private Runnable reenableThumbsUpRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				thumbsUpReview.setEnabled(true);
				thumbsUpReview.setClickable(true);
				removePendingRunnable(this);
			}
		};

		ReviewViewHolder(View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void bind(Review review, int brandId, int brandVersion, int position)
		{
			this.review = review;
			reviewItem.bindReviewWithMaxLines(review.getWsReview(), 50, true);
			// The reply and its divider show only when the review has a reply; the else branch
			// hides them again on a recycled holder.
			if (review.getWsReview().getReply() != null) {
				dottedDividerBottom.setVisibility(View.VISIBLE);
				replyItem.setVisibility(View.VISIBLE);
				replyItem.bindReply(review.getWsReview().getReply(), brandId, brandVersion);
			}
			else {
				dottedDividerBottom.setVisibility(View.GONE);
				replyItem.setVisibility(View.GONE);
			}
			bindThumbsUp(review.getWsReview());
			bindFlagState(review.getWsReview(), review.getUserLoggedIn());
			// The name is unique per position and goes to the flag screen for the shared-element
			// return.
			String transitionName = "ARG_TRANSITION_NAME" + position;
			ViewCompat.setTransitionName(flagReview, transitionName);
			flagReview.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					listener.onFlagReview(review.getWsReview().getReviewId(), flagReview, position);
				}
			});
		}

		private void bindThumbsUp(final ReviewsQuery.WsReview wsReview)
		{
			// An agreed review shows the active thumb, disables the flag and dims it to 0.4, and a
			// tap cancels the agreement. Otherwise a tap requests it and the flag is enabled at
			// full opacity. Either tap disables the button for 300 ms.
			if (wsReview.getAgreed()) {
				thumbsUpReview.setImageResource(R.drawable.ic_reviews_thumbs_up_active);
				flagReview.setEnabled(false);
				flagReview.setAlpha(0.4F);
				thumbsUpReview.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.onThumbsUpCancelled(wsReview.getReviewId());
						thumbsUpReview.setEnabled(false);
						thumbsUpReview.setClickable(false);
						postDelayedRunnable(reenableThumbsUpRunnable, 300);
					}
				});
			}
			else {
				thumbsUpReview.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.onThumbsUpRequested(wsReview.getReviewId());
						thumbsUpReview.setEnabled(false);
						thumbsUpReview.setClickable(false);
						postDelayedRunnable(reenableThumbsUpRunnable, 300);
					}
				});
				thumbsUpReview.setImageResource(R.drawable.ic_reviews_thumbs_up);
				flagReview.setEnabled(true);
				flagReview.setAlpha(1f);
			}
		}

		private void bindFlagState(final ReviewsQuery.WsReview wsReview, final boolean isUserLoggedIn)
		{
			// Reportable and not agreed: the row is shown with a blue, enabled flag. Agreed and
			// not reportable: the row is shown with the flag left unchanged. Both true: visibility
			// stays as the holder had it. Neither: hidden for a logged-in user, shown otherwise.
			if (wsReview.getReportable() || wsReview.getAgreed()) {
				if (!wsReview.getAgreed() && wsReview.getReportable()) {
					flagThumbsUpContainer.setVisibility(View.VISIBLE);
					flagReview.setImageResource(R.drawable.review_inappropriate_flag_blue);
					flagReview.setEnabled(true);
				}
				else if (wsReview.getAgreed() && !wsReview.getReportable()) {
					flagThumbsUpContainer.setVisibility(View.VISIBLE);
				}
			}
			else {
				if (isUserLoggedIn) {
					flagThumbsUpContainer.setVisibility(View.GONE);
				}
				else {
					flagThumbsUpContainer.setVisibility(View.VISIBLE);
				}
			}
		}

		/**
		 * Reads from the review set by the last bind, so bind must have run first.
		 */
		public ReviewsQuery.WsReview getWsReview()
		{
			return review.getWsReview();
		}
	}
}
