/*
 * A review row for the station details screen that keeps the rating faces hidden in every
 * constructor.
 */
package gbis.gbandroid.ui.station.details.reviews;

import android.content.Context;
import android.util.AttributeSet;

import gbis.gbandroid.queries.v3.reviews.ReviewsQuery;

public class ReviewItemStationDetails extends ReviewItem {

    public ReviewItemStationDetails(Context context) {
        this(context, null);
    }

    public ReviewItemStationDetails(Context context, ReviewsQuery.WsReview review, boolean isLastItem) {
        super(context, review, isLastItem);
        // Hidden after the super constructor because bindReview runs there and makes the face row
        // visible for ratings 1 to 3.
        reviewFacesContainer.setVisibility(GONE);
    }

    public ReviewItemStationDetails(Context context, ReviewsQuery.WsReview review, int maxLines, boolean isLastItem) {
        super(context, review, maxLines, isLastItem);
        reviewFacesContainer.setVisibility(GONE);
    }

    public ReviewItemStationDetails(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReviewItemStationDetails(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Hidden here too, because a row built from XML has no review bound yet.
        reviewFacesContainer.setVisibility(GONE);
    }
}
