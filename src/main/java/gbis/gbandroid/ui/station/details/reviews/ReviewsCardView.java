/*
 * A card that lists station reviews and reports taps to a CardListener. The constructors inflate
 * the card layout into the view itself, bind the child views, and hide the ratings and
 * view-reviews buttons, so callers must show those buttons themselves. Callers fill the container
 * with review rows through addReview or addReviewAt, and switch between the review list and the
 * no-review panel with showReviews and showNoReviews. They set the total count before
 * showViewReviewsButton, which formats that count into the button label. Every click handler reads
 * the listener at click time and does nothing while none is set.
 */
package gbis.gbandroid.ui.station.details.reviews;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.queries.v3.reviews.ReviewsQuery;
import gbis.gbandroid.ui.views.StyledAppCompatButton;

public class ReviewsCardView extends CardView {

    private CardListener listener;
    /**
     * Formatted into the view-reviews button label, but only when showViewReviewsButton runs, so
     * it must be set before that call.
     */
    private int totalReviewsCount;

    @BindView public AppCompatButton viewReviewsButton;
    @BindView public AppCompatButton ratingsButton;
    @BindView public ViewGroup noReviewLayout;
    @BindView public StyledAppCompatButton noReviewLayoutreviewButton;
    @BindView public LinearLayout container;
    @BindView public LinearLayout cardContainer;

    public ReviewsCardView(Context context) {
        this(context, null);
    }

    public ReviewsCardView(Context context, AttributeSet attrs) {
        // The one- and two-argument constructors both end here, with the standard CardView style
        // attribute as the default.
        this(context, attrs, android.support.v7.cardview.R.attr.cardViewStyle);
    }

    public ReviewsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaching to this view (third argument true) places the layout's children inside the
        // card, where ButterKnife.bind then finds them.
        LayoutInflater.from(context).inflate(R.layout.component_details_reviews_card, this, true);

        ButterKnife.bind(this);

        // Both buttons start hidden, and only the matching show methods reveal them.
        hideRatingsButton();
        hideViewReviewsButton();
    }

    public void setTotalReviewsCount(int count) { totalReviewsCount = count; }

    /**
     * Adds a row limited to maxLines and always appends it to the end of the container. The click
     * handler captures the review, so a tap reports that review's id.
     */
    public void addReviewAt(final ReviewsQuery.WsReview review, int maxLines, boolean condensedMode) {
        ReviewItemStationDetails reviewInfo = new ReviewItemStationDetails(getContext(), review, maxLines, condensedMode);
        reviewInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onReviewClicked(review.getReviewId());
                }
            }
        });

        container.addView(reviewInfo);
    }

    /**
     * Same as addReviewAt, but it uses the row constructor that takes no maxLines.
     */
    public void addReview(final ReviewsQuery.WsReview review, boolean condensedMode) {
        ReviewItemStationDetails reviewInfo = new ReviewItemStationDetails(getContext(), review, condensedMode);
        reviewInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onReviewClicked(review.getReviewId());
                }
            }
        });

        container.addView(reviewInfo);
    }

    public void removeAllReviews() {
        container.removeAllViews();
    }

    public void showViewReviewsButton() {
        // The string resource takes totalReviewsCount as its format argument, so a count of 12
        // appears in the label text.
        viewReviewsButton.setText(getContext().getString(R.string.button_stationDetailsReviewsView, totalReviewsCount));
        viewReviewsButton.setVisibility(VISIBLE);
        viewReviewsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onViewReviewsClicked();
                }
            }
        });
    }

    public void showRatingsButton() {
        ratingsButton.setVisibility(VISIBLE);
        ratingsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onRatingsClicked();
                }
            }
        });
    }

    public void showNoReviews() {
        cardContainer.setVisibility(GONE);
        noReviewLayout.setVisibility(VISIBLE);
        // The button in the empty state reports onRatingsClicked, the same callback the ratings
        // button uses.
        noReviewLayoutreviewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRatingsClicked();
                }
            }
        });
    }

    public void showReviews() {
        cardContainer.setVisibility(VISIBLE);
        noReviewLayout.setVisibility(GONE);
    }

    public void hideViewReviewsButton() {
        viewReviewsButton.setVisibility(GONE);
    }

    public void hideRatingsButton() {
        ratingsButton.setVisibility(GONE);
    }

    public interface CardListener {
        void onReviewClicked(int reviewId);
        void onViewReviewsClicked();
        void onRatingsClicked();
    }

    /**
     * May be set or replaced at any time, because the handlers look it up on each click.
     */
    public void setCardListener(CardListener listener) {
        this.listener = listener;
    }
}
