package com.solbetor.mobile.station.ui.details.reviews;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solbetor.mobile.common.ui.views.StyledAppCompatButton;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.reviews.ReviewsQuery;

import unnamed.R2;
import com.solbetor.mobile.common.utils.ViewUtils;

/**
 * This is a view that will list the specified amount of reviews along with a button to see all the reviews.
 *
 */
public class ReviewsCardView extends CardView implements ReviewItem.ReviewLikeListener {

    /**
     * Container in which all the reviews are listed.
     */
    private LinearLayout reviewsContainer;

    /**
     * Button used when there's a review submission to be done.
     */
    private AppCompatButton rateButton;

    /**
     * Button used to load the full list of reviews
     */
    private AppCompatButton viewAllButton;

    /**
     * The listener for click events on reviews.
     */
    private CardListener cardListener;

    /**
     * The total review count fetched from the reviews response.
     */
    private int totalReviewsCount;

    /**
     * cardContainer and noReviewLayout alternate visibility through showReviews and showNoReviews.
     */
    private LinearLayout cardContainer;
    private ViewGroup noReviewLayout;
    private StyledAppCompatButton stationViewAllButton;

    /**
     * View Constructor
     */
    public ReviewsCardView(Context context) {
        this(context, null, 0);
    }

    /**
     * View Constructor
     */
    public ReviewsCardView(Context context, AttributeSet attrs) {
        this(context, attrs, attrs.getStyleAttribute());
    }

    /**
     * View Constructor
     */
    public ReviewsCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attached to this card, so the layout's views can be looked up right after.
        LayoutInflater.from(context).inflate(R2.layout.component_details_reviews_card, this, true);
        reviewsContainer = (LinearLayout) LinearLayout.class.cast(findViewById(R2.id.reviews_card_container));
        rateButton = (AppCompatButton) AppCompatButton.class.cast(findViewById(R2.id.reviews_card_button_rate));
        viewAllButton = (AppCompatButton) AppCompatButton.class.cast(findViewById(R2.id.reviews_card_button_view));
        cardContainer = (LinearLayout)LinearLayout.class.cast(findViewById(R2.id.cardContainer));
        noReviewLayout = ViewGroup.class.cast(findViewById(R2.id.no_review_layout));
        stationViewAllButton = (StyledAppCompatButton) StyledAppCompatButton.class.cast(findViewById(R2.id.reviews_station_button_view));

        // Both buttons start hidden. The owner shows them explicitly.
        hideRateButton();
        hideViewAllButton();
    }

    /**
     * Read when showViewAllButton builds its label, so set it before that call. Until then it is
     * 0.
     */
    public void setTotalReviewsCount(int reviewsCount) {
        this.totalReviewsCount = reviewsCount;
    }

    /**
     * Adds a station review to the list.
     */
    public final void addStationReview(final ReviewsQuery.WsReview review) {
        ReviewItemStationDetails stationDetails = new ReviewItemStationDetails(getContext(), review, (byte) 0);
        bindDetails(review, stationDetails);
        reviewsContainer.addView(stationDetails);
    }

    /**
     * Adds a review to the list.
     */
    public final void addReview(final ReviewsQuery.WsReview review) {
        ReviewItemStationDetails stationDetails = new ReviewItemStationDetails(getContext(), review);
        bindDetails(review, stationDetails);
        reviewsContainer.addView(stationDetails);
    }

    /**
     * Removes all the reviews currently being displayed.
     */
    public final void clearReviews() {
        reviewsContainer.removeAllViews();
    }

    /**
     * Shows the button that loads the full list of reviews.
     */
    public final void showViewAllButton() {
        // The listener is read at click time, so one set after this call still receives clicks.
        viewAllButton.setText(getContext().getString(R2.string.button_stationDetailsReviewsView, totalReviewsCount));
        viewAllButton.setVisibility(VISIBLE);
        ViewUtils.setClickListener(viewAllButton, null, () -> {
            if (cardListener != null) {
                cardListener.onViewAllClicked();
            }
            return null;
        });
    }

    /**
     * Shows the button that allows the user to submit a review.
     */
    public final void showRateButton() {
        rateButton.setVisibility(VISIBLE);
        ViewUtils.setClickListener(rateButton, null, () -> {
            if (cardListener != null) {
                cardListener.onRateClicked();
            }
            return null;
        });
    }


    /**
     * Show "No Reviews" if there are no reviews.
     */
    public final void showNoReviews() {
        // The empty-state button reports onRateClicked, not onViewAllClicked.
        cardContainer.setVisibility(GONE);
        noReviewLayout.setVisibility(VISIBLE);
        ViewUtils.setClickListener(stationViewAllButton, null, () -> {
            if (cardListener != null) {
                cardListener.onRateClicked();
            }
            return null;
        });
    }

    /**
     * Reverses showNoReviews. The empty-state click handler stays attached.
     */
    public final void showReviews() {
        cardContainer.setVisibility(VISIBLE);
        noReviewLayout.setVisibility(GONE);
    }

    /**
     * Hides the button that loads the full list of reviews.
     */
    public final void hideViewAllButton() {
        viewAllButton.setVisibility(GONE);
    }

    /**
     * Hides the button that allows the user to submit a review.
     */
    public final void hideRateButton() {
        rateButton.setVisibility(GONE);
    }

    /**
     * Sets a listener to notify clicks on reviews.
     *
     * @param listener The listener that will listen for clicks on specific reviews.
     */
    public void setCardListener(CardListener listener) {
        this.cardListener = listener;
    }

    @Override
    public final boolean onLikeToggled(final ReviewsQuery.WsReview review, final boolean newValue) {
        // With no listener, the toggle returns false to the review item.
        if (cardListener != null) {
            return cardListener.onReviewVoted(review.getId(), newValue);
        }
        return false;
    }

    /**
     * This is the listener to notify the owner of clicks on reviews.
     */
    public interface CardListener {
        /**
         * Called when the rate button is clicked.
         */
        void onRateClicked();

        /**
         * Called when the view all button is clicked.
         */
        void onViewAllClicked();

        /**
         * Called when a review is clicked.
         * @param reviewId The ID of the review that was clicked.
         */
        void onReviewClicked(final int reviewId);

        /**
         * Called when a review is voted by the user.
         *
         * @param reviewId The ID of the review voted for.
         * @param addVote The new vote state.
         *
         * @return The value passed back to the review item.
         */
        boolean onReviewVoted(final int reviewId, final boolean addVote);
    }

    /**
     * The card takes each item's like toggles. Clicks report the review id, and are dropped while
     * no listener is set.
     */
    private void bindDetails(final ReviewsQuery.WsReview review, ReviewItemStationDetails stationDetails) {
        stationDetails.setReviewItemListener(this);
        ViewUtils.setClickListener(stationDetails, null, () -> {
            if (cardListener != null) {
                cardListener.onReviewClicked(review.getId());
            }
            return null;
        });
    }
}
