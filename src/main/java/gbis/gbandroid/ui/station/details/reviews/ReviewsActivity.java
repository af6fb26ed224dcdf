/*
 * Shows a station's reviews in a scrolling list and hands user actions to a presenter that the
 * dependency graph injects in onStateReady. Reviews come from the intent extras that createIntent
 * writes, or from the presenter's own fetch, and reach the ReviewsAdapter through updateReviews
 * and the onReview callbacks. Agree, disagree and flag results update the adapter at once. The
 * matching presenter call waits 300 ms on a handler, and onPause runs any still waiting through
 * initAppBar. Flagging opens FlagReviewActivity with a shared-element transition, and its result
 * recolours the flag icon on return.
 */
package gbis.gbandroid.ui.station.details.reviews;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.queries.v3.reviews.Review;
import gbis.gbandroid.ui.GBSwipeRefreshLayout;
import gbis.gbandroid.ui.GbActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityComponentBuilder;
import unnamed.ActivityContext;
import unnamed.App;
import unnamed.MessageDialog;
import unnamed.ReviewErrorEvent;
import unnamed.ReviewsArgs;
import unnamed.ReviewsItemAnimator;
import unnamed.ReviewsModule;
import unnamed.ReviewsPresenter;
import unnamed.ReviewsView;
import unnamed.SavedState;

public class ReviewsActivity extends GbActivity
		implements ReviewsView, ReviewsAdapter.ReviewActionListener
{

	@BindString(R.string.stationdetails_reviews)
	public String           reviewsScreenLabel;
	@BindView(R.id.review_list)
	public  RecyclerView            reviewListView;
	@BindView(R.id.swiperefreshlayout)
	public  GBSwipeRefreshLayout    swipeRefreshLayout;
	public ReviewsPresenter presenter;
	/**
	 * Marked for saved state. Whether it is empty decides, in onIntentExtras and onReady, whether
	 * to seed from the extras, fetch anew or hand the list to the presenter.
	 */
	@SavedState.Field
	private ArrayList<Review>       reviews = new ArrayList<>();
	private boolean                 shouldLoadMoreReviews;
	private int                     brandId;
	private int                     brandVersion;
	private int                     stationId;
	private int                     ratingsOverallValue;
	/**
	 * Number shown in the title: either the total from the extras or, when that total is -1, the
	 * size of the held list.
	 */
	private int                     reviewCount;
	/**
	 * Review to bring into view; -1 when the intent came from createIntent rather than
	 * createReviewIntent.
	 */
	private int                     reviewId;
	private LinearLayoutManager     layoutManager;
	private ReviewsAdapter          adapter;
	/**
	 * Flag icon last tapped, kept by onFlagReview for the shared-element transition in
	 * openFlagReview.
	 */
	private View                    transitionView;
	/**
	 * Presenter calls posted to the handler but not yet run. Each one removes itself when it runs,
	 * and initAppBar runs the rest at once.
	 */
	private List<Runnable> pendingRunnables = new ArrayList<>();
	private Handler        handler          = new Handler();

	/**
	 * Packs the arguments under the keys that onIntentExtras reads back, so the key strings must
	 * match on both sides.
	 */
	public static Intent createIntent(Context context, ReviewsArgs args)
	{
		Intent intent = new Intent(context, ReviewsActivity.class);
		intent.putExtra("station_id", args.getStationId());
		intent.putParcelableArrayListExtra("reviews", args.getReviews());
		intent.putExtra("should_load_more_reviews", args.shouldLoadMoreReviews());
		intent.putExtra("brand_id", args.getBrandId());
		intent.putExtra("brand_version", args.getBrandVersion());
		intent.putExtra("total_review_size", args.getTotalReviewSize());
		intent.putExtra("ratings_overall_value", args.getRatingsOverallValue());
		return intent;
	}

	/**
	 * Same extras plus the id of one review; onIntentExtras defaults it to -1 when absent.
	 */
	public static Intent createReviewIntent(Context context, ReviewsArgs args, int reviewId)
	{
		Intent intent = createIntent(context, args);
		intent.putExtra("reviewid", reviewId);
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3333 is the one openFlagReview uses to start FlagReviewActivity; on success
		// the presenter gets the changed review id, or 0 if the extra is missing. A result code of
		// 5000 from any request reloads the whole list instead.
		if (requestCode == 3333 && resultCode == RESULT_OK) {
			presenter.onReviewUpdated(data.getIntExtra("ARG_REVIEW_ID", 0));
		}
		else if(resultCode == 5000) {
			presenter.onRefresh();
		}
	}

	@Override
	public void onActivityReenter(int resultCode, Intent data)
	{
		super.onActivityReenter(resultCode, data);
		// Runs as the shared-element return from the flag screen begins; the flag turns red when
		// the user answered yes and blue otherwise.
		if (resultCode == RESULT_OK){
			int flagClickedPosition = data.getIntExtra("ARG_FLAG_CLICKED_POSITION", -1);
			boolean userClickedYes = data.getBooleanExtra("ARG_DID_USER_CLICKED_YES", false);

			// Null when no row at that position is laid out, as with the -1 default; then only the
			// scroll below happens.
			ReviewsAdapter.ReviewViewHolder holder = (ReviewsAdapter.ReviewViewHolder) reviewListView.findViewHolderForAdapterPosition(flagClickedPosition);
			if (holder != null) {
				if (userClickedYes) {
					holder.flagReview.setImageResource(R.drawable.review_inappropriate_flag_red);
				}
				else {
					holder.flagReview.setImageResource(R.drawable.review_inappropriate_flag_blue);
				}
			}

			reviewListView.scrollToPosition(flagClickedPosition);
			// The return transition is held until the list has scrolled and laid out, so the
			// shared flag icon is at its new place before the animation looks for it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				postponeEnterTransition();
			}

			reviewListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
			{
				@Override
				public boolean onPreDraw()
				{
					// Removed on the first pre-draw, so the postponed transition is started only
					// once.
					reviewListView.getViewTreeObserver().removeOnPreDrawListener(this);
					reviewListView.requestLayout();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						startPostponedEnterTransition();
					}
					return true;
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (actionBar != null) {
			actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white);
		}
	}

	@Override
	protected void onStateReady(Bundle state, Bundle oldState)
	{
		super.onStateReady(state, oldState);
		// Builds the injection graph with this activity as the view, which fills presenter; the
		// presenter then restores from the previous state bundle.
		ActivityComponentBuilder.builder()
		                        .app(App.getInstance())
		                        .module(new ReviewsModule(this))
		                        .build()
		                        .inject(this);
		if (presenter != null) {
			presenter.restoreState(oldState);
		}
	}

	@Override
	public void finish()
	{
		super.finish();
		overridePendingTransition(R.anim.stay, R.anim.exit_to_bottom);
	}

	@Override
	protected void onIntentExtras(Bundle extras)
	{
		super.onIntentExtras(extras);
		// getInt gives 0 for absent ids and counts, except reviewid, which defaults to -1.
		if (extras != null) {
			ArrayList wsReviewList = extras.getParcelableArrayList("reviews");
			stationId = extras.getInt("station_id");
			shouldLoadMoreReviews = extras.getBoolean("should_load_more_reviews");
			brandId = extras.getInt("brand_id");
			brandVersion = extras.getInt("brand_version");
			int totalReviews = extras.getInt("total_review_size");
			ratingsOverallValue = extras.getInt("ratings_overall_value");
			reviewId = extras.getInt("reviewid", -1);
			// The extras seed the list only when nothing is held and the presenter will not fetch
			// by itself. Otherwise a total of -1, written by setupLayoutListener after a change,
			// means the count comes from the list already held.
			if (reviews.isEmpty() && !presenter.needsInitialLoad()) {
				setReviews(Review.fromWsReviews(wsReviewList, presenter.isUserLoggedIn()), totalReviews);
			}
			else if (totalReviews == -1) {
				reviewCount = reviews.size();
			}
		}
	}

	@Override
	protected void onReady()
	{
		super.onReady();
		// The adapter starts empty; rows appear once the presenter calls updateReviews.
		layoutManager = new LinearLayoutManager(this);
		adapter = new ReviewsAdapter(new ArrayList<Review>(), this, brandId, brandVersion);
		reviewListView.setLayoutManager(layoutManager);
		reviewListView.setAdapter(adapter);
		reviewListView.setItemAnimator(new ReviewsItemAnimator());
		reviewListView.addOnScrollListener(new RecyclerView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				// Asks for more once scrolling stops with the last row visible, e.g. with 20 rows
				// a last visible index of 19. With no rows both sides are -1, so an idle state
				// still asks.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getAdapter() != null) {
					int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
					if (lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1) {
						presenter.loadMoreReviews();
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		setupSwipeRefresh();
		// A fresh screen with no list fetches by station id; otherwise the held list, the paging
		// flag and the target review go to the presenter.
		if (reviews.isEmpty() && presenter.needsInitialLoad()) {
			presenter.setStationId(stationId);
			presenter.onRefresh();
		}
		else {
			presenter.loadReviews(stationId, reviews, shouldLoadMoreReviews, reviewId);
		}
		// reviewsScreenLabel is a format string that takes the count as text.
		actionBar.setTitle(String.format(reviewsScreenLabel, String.valueOf(reviewCount)));
	}

	@Override
	protected void initViews()
	{
		super.initViews();
		// Binds the annotated fields; they stay null until this runs.
		ButterKnife.bind(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		presenter.start();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		presenter.saveState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		presenter.restoreState(savedInstanceState);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Runs the adapter's waiting thumbs-up re-enables now, so no button is left disabled.
		adapter.flushPendingRunnables();
		initAppBar(); // flush this no matter what too
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		refreshOnResume();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		presenter.stop();
	}

	@Override
	protected int getLayoutId2()
	{
		return R.layout.activity_reviews;
	}

	@Override
	public String getAnalyticsContext()
	{
		return "Reviews";
	}

	@Nullable
	@Override
	public String getScreenName()
	{
		return "Reviews";
	}

	@Override
	public void setResultOk()
	{
		setResult(RESULT_OK);
	}

	@Override
	public int getPositionForReview(int reviewId)
	{
		return adapter.getPositionForReview(reviewId);
	}

	@Override
	public void updateReviews(ArrayList<Review> oldList, ArrayList<Review> newList)
	{
		// Keeps the presenter's new list, lets the adapter diff it in, then marks the intent
		// extras as stale.
		reviews = newList;
		adapter.setReviews(newList);
		setupLayoutListener();
	}

	@Override
	public void scrollToReview(int position)
	{
		// Values of 0 or less scroll nothing. The value is looked up as a review id in the
		// adapter, and an id not found gives -1.
		if (position > 0) {
			final int targetPosition = adapter.getPositionForReview(position);
			reviewListView.scrollToPosition(targetPosition);
		}
	}

	@Override
	public void onReviewFlagged(final ArrayList<Review> oldList, final int targetReviewId)
	{
		// The row is redrawn from the new list at once with a flagged payload. The presenter call
		// follows 300 ms later, or sooner if onPause flushes it.
		reviews = oldList;
		adapter.updateReviewAt(oldList, targetReviewId, "ACTION_REVIEW_FLAGGED");
		postFlagReview(oldList, targetReviewId);
		setupLayoutListener();
	}

	private void postFlagReview(final ArrayList<Review> oldList, final int targetReviewId)
	{
		postDelayedRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				presenter.flagReview(oldList, targetReviewId);
				adapter.notifyItemChanged(adapter.getPositionForReview(targetReviewId));
				// Drops itself from the pending list so initAppBar cannot run it a second time.
				pendingRunnables.remove(this);
			}
		}, 300);
	}

	@Override
	public void onReviewAgreed(final ArrayList<Review> oldList, final int targetReviewId)
	{
		reviews = oldList;
		adapter.updateReviewAt(oldList, targetReviewId, "ACTION_REVIEW_AGREED");
		postAgreeReview(oldList, targetReviewId);
		setupLayoutListener();
	}

	@Override
	public void onReviewDisagreed(final ArrayList<Review> oldList, final int targetReviewId)
	{
		reviews = oldList;
		adapter.updateReviewAt(oldList, targetReviewId, "ACTION_REVIEW_DISAGREED");
		postDisagreeReview(oldList, targetReviewId);
		setupLayoutListener();
	}

	private void postDisagreeReview(final ArrayList<Review> oldList, final int targetReviewId)
	{
		postDelayedRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				presenter.cancelReview(oldList, targetReviewId);
				adapter.notifyItemChanged(adapter.getPositionForReview(targetReviewId));
				pendingRunnables.remove(this);
			}
		}, 300);
	}

	private void postAgreeReview(final ArrayList<Review> updatedReviews, final int targetReviewId)
	{
		postDelayedRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				presenter.agreeReview(updatedReviews, targetReviewId);
				adapter.notifyItemChanged(adapter.getPositionForReview(targetReviewId));
				pendingRunnables.remove(this);
			}
		}, 300);
	}

	/**
	 * Empties the reviews extra and sets the total to -1 on this activity's intent, so a later
	 * pass of onIntentExtras counts the held list instead of using the original total.
	 */
	private void setupLayoutListener()
	{
		getIntent().putParcelableArrayListExtra("reviews", new ArrayList<>());
		getIntent().putExtra("total_review_size", -1);
	}

	@Override
	public void onFlagReview(int reviewId, ImageView flagImageView, int position)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			flagImageView.setImageResource(R.drawable.review_inappropriate_flag);
		}
		transitionView = flagImageView;
		presenter.onFlagClicked(reviewId, position);
	}

	@Override
	public void onThumbsUpRequested(int reviewId)
	{
		presenter.thumbsUp(reviewId);
	}

	@Override
	public void onThumbsUpCancelled(int reviewId)
	{
		presenter.cancelThumbsUp(reviewId);
	}

	@Override
	public void setRefreshing(boolean refreshing)
	{
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(refreshing);
		}
	}

	@Override
	public void setReviewCount(int reviewCount)
	{
		actionBar.setTitle(String.format(reviewsScreenLabel, String.valueOf(reviewCount)));
	}

	@Override
	public ActivityContext getActivityContext()
	{
		return this;
	}

	/**
	 * Animates from transitionView as set by the last onFlagReview, so a call before any flag tap
	 * has no view to animate from.
	 */
	@Override
	public void openFlagReview(int reviewId, int position)
	{
		String transitionName;
		Pair<View, String> imagePair;
		ActivityOptionsCompat options;
		// The name was set per position in the holder's bind, which lets the flag screen match
		// this same icon.
		transitionName = ViewCompat.getTransitionName(transitionView);
		imagePair = new Pair<>(transitionView, transitionName);
		options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, imagePair);

		ActivityCompat.startActivityForResult(this, FlagReviewActivity.createIntent(this,
		                                                                            reviewId,
		                                                                            position,
		                                                                            transitionName
		                                              ),
		                                      3333,
		                                      options.toBundle()
		);
	}

	/**
	 * A null or empty list keeps the one already held. For the count, totalReviews 42 gives 42,
	 * and -1 with five reviews held gives 5.
	 */
	private void setReviews(ArrayList<Review> reviews, int totalReviews)
	{
		if (reviews != null && !reviews.isEmpty()) {
			this.reviews = reviews;
		}
		if (totalReviews == -1) {
			reviewCount = this.reviews.size();
		}
		else {
			reviewCount = totalReviews;
		}
	}

	private void refreshOnResume()
	{
		// Only a logged-in user whose presenter asks for it gets a reload, and the spinner is
		// switched off straight away.
		if (presenter.isUserLoggedIn() && presenter.shouldReloadOnResume()) {
			presenter.onRefresh();
			presenter.setRefreshing(false);
		}
	}

	public void removePendingRunnable(final Runnable runnable)
	{
		pendingRunnables.remove(runnable);
	}

	/**
	 * Cancels and unlists the same runnable first, so posting it again restarts its delay instead
	 * of queuing it twice.
	 */
	public void postDelayedRunnable(Runnable runnable, int duration)
	{
		handler.removeCallbacks(runnable);
		removePendingRunnable(runnable);
		pendingRunnables.add(runnable);
		handler.postDelayed(runnable, duration);
	}

	/**
	 * Runs every waiting presenter call now instead of after its delay. The copy is needed because
	 * each runnable removes itself from pendingRunnables while it runs, which would break
	 * iteration over that list.
	 */
	public void initAppBar()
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

	private void setupSwipeRefresh()
	{
		// The presenter itself is the refresh listener, so a pull calls it directly.
		swipeRefreshLayout.setOnRefreshListener(presenter);
		swipeRefreshLayout.setColorSchemeResources(
				R.color.blue_highways,
				R.color.go_green,
				R.color.sunset_red);
	}

	@Override
	public void showError(@Nullable String title, String message)
	{
		// The error event is always posted on the app bus; a dialog appears only when a title is
		// given.
		App.getInstance().getBus().post(new ReviewErrorEvent(ReviewsActivity.this, message));
		if (title != null) {
			MessageDialog.newInstance(title).show(getFragmentManager(), MessageDialog.TAG);
		}
	}
}
