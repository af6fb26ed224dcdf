/*
 * Shows a paged list of reviews in a RecyclerView and serves as the view for a presenter that
 * loads, refreshes and votes on them. Scrolling to the last item asks the presenter for more, and
 * a pull-to-refresh gesture is routed straight to the presenter. Agree, disagree and flag taps
 * mark the row in the adapter at once, and the presenter call is then deferred 300 ms on a
 * Handler. Deferred calls are tracked in pendingActions so onPause can run any that are still
 * waiting. Results from screens launched from here trigger a refresh of one review or of the whole
 * list.
 */
package com.solbetor.mobile.station.ui.details.reviews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.GBSwipeRefreshLayout;
import com.solbetor.mobile.station.ui.details.reviews.review.ReviewDetailsActivity;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.reviews.ReviewsQuery;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsSource;
import unnamed.AppComponent;
import unnamed.ErrorDialogFragment;
import unnamed.MapPinListener;
import unnamed.NetworkUtils;
import unnamed.R2;
import unnamed.ReviewsAdapter;
import unnamed.ReviewsPresenter;
import unnamed.ReviewsView;
import com.solbetor.mobile.common.utils.ViewUtils;

/**
 * Displays the full list of reviews. This is a simple {@link RecyclerView}.
 */
public class ReviewsActivity extends BaseActivity implements ReviewsAdapter.Listener, ReviewsView {

    /**
     * Request codes and a result code matched in onActivityResult; a return carrying
     * RESULT_ADD_REVIEW for REQUEST_ADD_REVIEW reloads the whole list.
     */
    private static final int REQUEST_DETAILS = 3333;
    private static final int REQUEST_ADD_REVIEW = 510;
    private static final int RESULT_ADD_REVIEW = 901;
    /**
     * Tags passed to adapter.markReview together with the review the user just voted on.
     */
    private static final String ACTION_REVIEW_AGREED = "ACTION_REVIEW_AGREED";
    private static final String ACTION_REVIEW_DISAGREED = "ACTION_REVIEW_DISAGREED";
    private static final String ACTION_REVIEW_FLAGGED = "ACTION_REVIEW_FLAGGED";

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * deferred vote calls run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Vote runnables that are posted but have not run yet; postAction adds them, each removes
     * itself when it runs, and runPendingActions drains the rest.
     */
    private List<Runnable> pendingActions = new ArrayList<>();

    /**
     * The presenter driving this screen.
     */
    public ReviewsPresenter presenter;

    /**
     * The recycler view that displays all the reviews.
     */
    private RecyclerView reviewList;

    /**
     * The {@link ReviewsAdapter} that binds the data to the view holder.
     */
    private ReviewsAdapter adapter;

    /**
     * The refresh layout to signal a "refresh" view when the data is reloaded.
     */
    private GBSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Button that lets the user leave a review.
     */
    private Button leaveReviewButton;

    /**
     * Format of the screen title, filled with the review count.
     */
    private String reviewsScreenLabel;

    /**
     * Creates the intent to start this activity.
     *
     * @param context The base context used to create the intent.
     * @return The ready-to-launch intent.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ReviewsActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DETAILS && resultCode == RESULT_OK) {
            // Only the review whose id comes back in ARG_REVIEW_ID is reloaded; the id defaults to
            // 0 when the extra is absent.
            presenter.refreshReview(data.getIntExtra("ARG_REVIEW_ID", 0));
        } else if (requestCode == REQUEST_ADD_REVIEW && resultCode == RESULT_ADD_REVIEW) {
            presenter.refreshReviews();
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);

        // Only a RESULT_OK return holds back the enter transition until the list has been laid out
        // again.
        if (resultCode == RESULT_OK) {
            if (NetworkUtils.supportsTransitions()) {
                // Postpone the transition until the list has been laid out again.
                postponeEnterTransition();
            }

            reviewList.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removing the listener first makes it fire for a single frame; left
                            // in place, it would run and request layout before every draw.
                            reviewList.getViewTreeObserver().removeOnPreDrawListener(this);

                            reviewList.requestLayout();

                            if (NetworkUtils.supportsTransitions()) {
                                startPostponedEnterTransition();
                            }
                            // Returning true lets the current frame draw rather than being
                            // skipped.
                            return true;
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // actionBar comes from BaseActivity and may be null, so the close icon is set only when a
        // bar exists.
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R2.drawable.ic_close_white);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish(): the screen underneath stays put while this one slides out
        // downward, mirroring openReviewDetails.
        overridePendingTransition(R2.anim.stay, R2.anim.exit_to_bottom);
    }

    @Override
    protected final void setupViews() {
        super.setupViews();
        // The adapter starts empty; setReviews fills it once the presenter has data.
        adapter = new ReviewsAdapter(new ArrayList<ReviewsQuery.WsReview>(), this);
        reviewList.setLayoutManager(new LinearLayoutManager(this));
        reviewList.setAdapter(adapter);
        // With no item animator, the notifyItemChanged calls from vote runnables redraw rows
        // without a change animation.
        reviewList.setItemAnimator(null);

        reviewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checks only when scrolling stops: with 20 items, a last visible position of 19
                // asks for the next page, and this repeats each time scrolling stops at the end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.getAdapter() != null) {

                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int last = layoutManager.findLastVisibleItemPosition();

                        if (last == recyclerView.getAdapter().getItemCount() - 1) {
                            presenter.loadMore();
                        }
                    }
                }
            }
        });

        configureRefresh();
        // The id defaults to -1 when there are no extras or no "reviewid" entry.
        int reviewid = extras != null ? extras.getInt("reviewid", -1) : -1;
        presenter.loadReview(reviewid);
    }

    @Override
    protected final void bindViews() {
        super.bindViews();
        // setupViews dereferences reviewList and swipeRefreshLayout, so these lookups must run
        // first.
        reviewList = (RecyclerView) findViewById(R2.id.reviewList);
        swipeRefreshLayout = (GBSwipeRefreshLayout) findViewById(R2.id.swipeRefreshLayout);
        leaveReviewButton = (Button) findViewById(R2.id.leaveReviewButton);

        rootView.registerViews(reviewList, swipeRefreshLayout, leaveReviewButton);

        // Used as a format string that receives the review count as a string in updateReviewCount
        // and showReviewCount.
        reviewsScreenLabel = getResources().getString(R2.string.reviews_screen_label);

        ViewUtils.setClickListener(leaveReviewButton, rootView, () -> {
            leaveReview();
            return null;
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs any votes still inside their 300 ms delay right away, so they are not lost when the
        // screen goes to the background.
        adapter.stop();
        runPendingActions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.stop();
    }

    private void leaveReview() {
        presenter.onLeaveReviewClicked();
    }

    @Override
    public final int getPosition(int reviewId) {
        return adapter.getPosition(reviewId);
    }

    @Override
    public final void setReviews(ArrayList<ReviewsQuery.WsReview> reviews) {
        adapter.setReviews(reviews);
    }

    @Override
    public final void scrollToReview(int reviewId) {
        // Ids of 0 or below, including the -1 default from setupViews, leave the scroll position
        // alone.
        if (reviewId > 0) {
            int position = adapter.getPosition(reviewId);
            reviewList.scrollToPosition(position);
        }
    }

    @Override
    protected final int getLayoutResId() {
        return R2.layout.activity_reviews;
    }

    @Override
    public final void setResultOk() {
        setResult(RESULT_OK);
    }

    @Override
    public final void setResultDeleted() {
        // Reports a result code that differs from RESULT_OK, so the caller can tell this outcome
        // apart.
        setResult(67766);
    }

    private void cancelAction(Runnable action) {
        pendingActions.remove(action);
    }

    private void runPendingActions() {
        // Runs from a copy because each runnable removes itself from pendingActions while running,
        // and changing the list during the for-each loop would throw
        // ConcurrentModificationException.
        List<Runnable> actions = new ArrayList<>();
        for (Runnable action : pendingActions) {
            actions.add(action);
            // Removing the posted callback stops the Handler from running the same vote a second
            // time after the delay.
            handler.removeCallbacks(action);
        }
        for (Runnable action : actions) {
            action.run();
        }
        // Clears entries that were copied but not removed by their own run.
        pendingActions.clear();
    }

    private void postAction(Runnable runnable) {
        // Removing first restarts the 300 ms delay and avoids a duplicate entry when the same
        // instance is posted again; each schedule method builds a new runnable, so two quick votes
        // become two entries.
        handler.removeCallbacks(runnable);
        cancelAction(runnable);
        pendingActions.add(runnable);
        handler.postDelayed(runnable, 300);
    }

    private void scheduleAgreed(final ArrayList<ReviewsQuery.WsReview> reviews, final int position) {
        postAction(new Runnable() {
            @Override
            public void run() {
                // Runs after the delay, or early from runPendingActions, then redraws the row and
                // removes itself from the pending list.
                presenter.agreeReview(reviews, position);
                adapter.notifyItemChanged(adapter.getPosition(position));
                pendingActions.remove(this);
            }
        });
    }

    private void scheduleDisagreed(final ArrayList<ReviewsQuery.WsReview> reviews, final int position) {
        postAction(new Runnable() {
            @Override
            public void run() {
                presenter.disagreeReview(reviews, position);
                adapter.notifyItemChanged(adapter.getPosition(position));
                pendingActions.remove(this);
            }
        });
    }

    private void scheduleFlagged(final ArrayList<ReviewsQuery.WsReview> reviews, final int position) {
        postAction(new Runnable() {
            @Override
            public void run() {
                presenter.flagReview(reviews, position);
                adapter.notifyItemChanged(adapter.getPosition(position));
                pendingActions.remove(this);
            }
        });
    }

    @Override
    public final void onReviewAgreed(final ArrayList<ReviewsQuery.WsReview> reviews, final int position) {
        // The adapter is marked first so the row updates right away, while the presenter call
        // waits 300 ms.
        adapter.markReview(reviews, position, ACTION_REVIEW_AGREED);
        scheduleAgreed(reviews, position);
    }

    @Override
    public final void onReviewDisagreed(final ArrayList<ReviewsQuery.WsReview> reviews, final int position) {
        adapter.markReview(reviews, position, ACTION_REVIEW_DISAGREED);
        scheduleDisagreed(reviews, position);
    }

    @Override
    public final void onReviewFlagged(ArrayList<ReviewsQuery.WsReview> reviews, int position) {
        // Flagging follows the same immediate-mark, deferred-call order as agree and disagree.
        adapter.markReview(reviews, position, ACTION_REVIEW_FLAGGED);
        scheduleFlagged(reviews, position);
    }

    @Override
    public final boolean canAgree(final int reviewId) {
        return presenter.canAgree(reviewId);
    }

    @Override
    public final boolean canDisagree(final int reviewId) {
        return presenter.canDisagree(reviewId);
    }

    @Override
    public final void onReviewSelected(final int reviewId) {
        presenter.onReviewSelected(reviewId);
    }

    private void configureRefresh() {
        // The presenter receives the pull-to-refresh callback; hideRefresh stops the spinner when
        // it is done.
        swipeRefreshLayout.setOnRefreshListener(presenter);

        swipeRefreshLayout.setColorSchemeResources(
                R2.color.blue_primary,
                R2.color.green_secondary,
                R2.color.red_primary);
    }

    @Override
    public final void hideRefresh() {
        // Guarded because the presenter may call this before bindViews has found the layout.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public final void updateReviewCount(final int count) {
        // A count of 12 becomes "12" and fills the label's placeholder.
        actionBar.setTitle(String.format(reviewsScreenLabel, String.valueOf(count)));
    }

    @Override
    public final void showReviewCount(final int count) {
        actionBar.setTitle(String.format(reviewsScreenLabel, String.valueOf(count)));
    }

    @Override
    public final void openReviewDetails(final int reviewId) {
        // Uses REQUEST_ADD_REVIEW, so a RESULT_ADD_REVIEW result from the details screen reloads
        // the full list.
        startActivityForResult(ReviewDetailsActivity.createIntent(this, reviewId), REQUEST_ADD_REVIEW);
        overridePendingTransition(R2.anim.enter_from_bottom, R2.anim.stay);
    }

    @Override
    public final void showError(@Nullable final String title, final String message) {
        // Every error is tracked in analytics, but a dialog appears only when a title is given;
        // the message goes only to analytics.
        AppComponent.getInstance().getAnalytics().track(new MapPinListener(this, message));

        if (title != null) {
            ErrorDialogFragment.newInstance(title).show(getFragmentManager(), ErrorDialogFragment.TAG);
        }
    }

    @Override
    protected final int getSimpleMessageContainerId() {
        return R2.id.simplemessage_container;
    }

    @Override
    public String getAnalyticsContext() {
        // The same "Reviews" name serves as both the analytics context and the screen name.
        return "Reviews";
    }

    @Nullable
    @Override
    public String getScreenName() {
        return "Reviews";
    }

    @Override
    public final AnalyticsSource getAnalyticsSource() {
        // The activity itself serves as the analytics source.
        return this;
    }
}
