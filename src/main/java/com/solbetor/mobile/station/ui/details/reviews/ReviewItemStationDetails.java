/*
 * A ReviewItem variant for the station details screen. It hides the rating faces and the more
 * menu. When the review has replies, it shows a view-replies button labelled with the reply count.
 */
package com.solbetor.mobile.station.ui.details.reviews;

import android.content.Context;
import android.util.AttributeSet;

import com.solbetor.mobile.webservices.simplewebservices.queries.v3.reviews.ReviewsQuery;

import java.util.List;

import unnamed.ListUtils;
import unnamed.R2;
import unnamed.ViewModelUtils;

public class ReviewItemStationDetails extends ReviewItem {
    public ReviewItemStationDetails(Context context) {
        this(context, (AttributeSet) null);
    }

    public ReviewItemStationDetails(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReviewItemStationDetails(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewModelUtils.hide(facesContainer, moreContainer, viewRepliesButton);
    }

    public ReviewItemStationDetails(Context context, ReviewsQuery.WsReview review) {
        // A super call that takes a review runs ReviewItem's single-context constructor, not this
        // class's attrs constructor, and bindReview makes the faces visible again, so bindReplies
        // has to hide them afterwards.
        super(context, review, false);
        bindReplies(review);
    }

    /**
     * The byte argument only tells this overload apart from the other review constructor.
     */
    public ReviewItemStationDetails(Context context, ReviewsQuery.WsReview review, byte ignored) {
        super(context, review, 3, false); // collapsing review to 3 lines
        bindReplies(review);
    }

    private void bindReplies(ReviewsQuery.WsReview review) {

        ViewModelUtils.hide(facesContainer, moreContainer);

        List<ReviewsQuery.WsReply> replies = review.getReplies();
        // With no replies, the button stays hidden as ReviewItem's constructor left it.
        if (ListUtils.isEmpty(replies)) {
            return;
        }

        // The reply count is both the plural selector and the format argument; for example, 2
        // replies pick the plural form for 2 and fill in 2.
        viewRepliesButton.setText(getResources().getQuantityString(
                R2.plurals.button_stationDetailsReviewsViewXReplies,
                replies.size(),
                replies.size()));
        ViewModelUtils.show(viewRepliesButton);
    }
}
