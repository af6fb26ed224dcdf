/*
 * Lays out one member review as a row. Every constructor inflates the review item layout and binds
 * its views with ButterKnife, and bindReview then fills them from a WsReview. bindReview sets the
 * name, date, thumbs-up count, divider, text, profile photo and a three-face rating header, and
 * bindReviewWithMaxLines adds a line limit. Subclasses reuse the same bound views and hide the
 * parts they don't need.
 */
package gbis.gbandroid.ui.station.details.reviews;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.queries.v3.reviews.ReviewsQuery;
import gbis.gbandroid.ui.CircularImageView;

import unnamed.DeviceInfo;
import unnamed.ImageLoader;

public class ReviewItem extends RelativeLayout {

    @BindView
    public CircularImageView userPhoto;

    @BindView
    public TextView userName;

    @BindView
    public TextView reviewThumbsUpCount;

    @BindView
    public TextView reviewDate;

    @BindView
    public ImageView reviewDottedDivider;

    @BindView
    public TextView reviewItemText;

    /**
     * Format string that bindReview fills with the agree total in thousands, passed in as a
     * string.
     */
    @BindString
    public String agreeTotalKString;

    @BindView
    public ImageView ratingsBad;

    @BindView
    public ImageView ratingsOkay;

    @BindView
    public ImageView ratingsGreat;

    @BindView
    public LinearLayout reviewFacesContainer;

    /**
     * Holds the review most recently bound to this row.
     */
    private ReviewsQuery.WsReview review;

    public ReviewItem(Context context) {
        this(context, (AttributeSet)null);
    }

    /**
     * These convenience constructors inflate through the plain constructor and then bind right
     * away.
     */
    public ReviewItem(Context context, ReviewsQuery.WsReview review, boolean isLastItem) {
        this(context);
        bindReview(review, isLastItem);
    }

    public ReviewItem(Context context, ReviewsQuery.WsReview review, int maxLines, boolean isLastItem) {
        this(context);
        bindReviewWithMaxLines(review, maxLines, isLastItem);
    }

    public ReviewItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReviewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated with attachToRoot true so the layout's views are children of this row before
        // ButterKnife looks them up.
        LayoutInflater.from(context).inflate(R.layout.component_details_review_item, this, true);
        ButterKnife.bind(this);
    }

    public void bindReview(ReviewsQuery.WsReview review, boolean isLastItem) {
        this.review = review;
        userName.setText(review.getMemberId());

        reviewDate.setText(DeviceInfo.formatDate(review.getReviewDate()));

        // Zero uses INVISIBLE rather than GONE, so the count's space in the row is kept.
        if (review.getAgreeTotal() == 0) {
            reviewThumbsUpCount.setVisibility(INVISIBLE);
        } else if (review.getAgreeTotal() >= 1000) {
            // Integer division drops the remainder. For example, 2,750 agrees show as 2 in the
            // thousands format.
            int agreeTotalInThousands = review.getAgreeTotal() / 1000;
            reviewThumbsUpCount.setText(String.format(agreeTotalKString,
                    String.valueOf(agreeTotalInThousands)));
            reviewThumbsUpCount.setVisibility(VISIBLE);
        } else {
            reviewThumbsUpCount.setText(String.valueOf(review.getAgreeTotal()));
            reviewThumbsUpCount.setVisibility(VISIBLE);
        }

        // Visibility is set in both branches because bindReview can run again on the same row with
        // a different flag.
        if(isLastItem) {
            reviewDottedDivider.setVisibility(VISIBLE);
        } else {
            reviewDottedDivider.setVisibility(GONE);
        }

        reviewItemText.setText(review.getReview());

        // Both branches go through the image loader so member photos and the default icon get the
        // same circle crop. The default icon also serves as the placeholder while a URL loads.
        if (!TextUtils.isEmpty(review.getProfileImageUrl())) {
            ImageLoader.with(GBApplication.getInstance())
                    .load(review.getProfileImageUrl())
                    .circleCrop()
                    .placeholder(R.drawable.icon_member_default)
                    .centerCrop().animate(R.anim.none).into(userPhoto.getTarget());
        } else  {
            ImageLoader.with(GBApplication.getInstance())
                    .load(Integer.valueOf(R.drawable.icon_member_default))
                    .circleCrop()
                    .centerCrop().animate(R.anim.none).into(userPhoto.getTarget());
        }

        setHeaderImage(review.getOverallRating());
    }

    /**
     * Maps the overall rating to one active face: 1 is sad, 2 meh and 3 happy, with the other two
     * faces inactive. Any other value, such as 0, hides the whole face row. The container is shown
     * first, so a row hidden earlier reappears when rebound with a valid rating.
     */
    private void setHeaderImage(@NonNull int overallRating) {
        reviewFacesContainer.setVisibility(VISIBLE);
        switch (overallRating) {
            case 1:
                ratingsGreat.setImageResource(R.drawable.ic_icon_face_happy_inactive);
                ratingsOkay.setImageResource(R.drawable.ic_icon_face_meh_inactive);
                ratingsBad.setImageResource(R.drawable.ic_icon_face_sad_active);
                break;
            case 2:
                ratingsGreat.setImageResource(R.drawable.ic_icon_face_happy_inactive);
                ratingsBad.setImageResource(R.drawable.ic_icon_face_sad_inactive);
                ratingsOkay.setImageResource(R.drawable.ic_icon_face_meh_active);
                break;
            case 3:
                ratingsGreat.setImageResource(R.drawable.ic_icon_face_happy_active);
                ratingsBad.setImageResource(R.drawable.ic_icon_face_sad_inactive);
                ratingsOkay.setImageResource(R.drawable.ic_icon_face_meh_inactive);
                break;
            default:
                reviewFacesContainer.setVisibility(GONE);
                break;
        }
    }

    public void bindReviewWithMaxLines(ReviewsQuery.WsReview review, int maxLines, boolean isLastItem) {
        bindReview(review, isLastItem);
        // The limit is applied after binding. It stays on the row for later binds, since
        // bindReview never resets it.
        this.reviewItemText.setMaxLines(maxLines);
    }
}
