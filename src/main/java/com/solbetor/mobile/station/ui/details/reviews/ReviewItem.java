/*
 * A custom RelativeLayout that inflates and binds one review row: author name, date, photo, review
 * text, rating faces and a thumbs-up like count. The constructors inflate the layout, look up the
 * child views and attach click actions for the thumbs-up and the more icon. The review-taking
 * constructors then call bindReview, which fills the views from a WsReview. Liking is handed to a
 * ReviewLikeListener that can accept or veto each toggle, and an accepted toggle plays a two-step
 * scale animation. The more icon opens a FlagReviewDialog for the bound review, and subclasses
 * reuse the package-visible views to restyle the row.
 */
package com.solbetor.mobile.station.ui.details.reviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbetor.mobile.common.ui.CircularImageView;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.reviews.ReviewsQuery;

import unnamed.AppComponent;
import unnamed.DateUtils;
import unnamed.FlagReviewDialog;
import unnamed.GlideApp;
import unnamed.R2;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;

public class ReviewItem extends RelativeLayout {
    /**
     * Shared by the animators of every row.
     */
    private static final DecelerateInterpolator interpolator = new DecelerateInterpolator();

    CircularImageView userPhoto;
    ImageView brandImage;
    TextView userName;
    TextView date;
    TextView thumbsUpCount;
    private ImageView thumbsUpImage;
    TextView reviewText;
    /**
     * Format string for counts of 1000 and above; it is loaded once in the constructor and filled
     * with the count in thousands.
     */
    String agreeTotalLabel;
    LinearLayout actionsContainer;
    ImageView divider;
    LinearLayout facesContainer;
    TextView viewRepliesButton;
    /**
     * Set only by bindReview; toggleLike, showFlagDialog and the count animation all read it, so
     * they need a bound review.
     */
    private ReviewsQuery.WsReview review;
    /**
     * Local like state, shown in the thumbs-up icon by markLiked and markUnliked.
     */
    private boolean liked;
    /**
     * Null until setReviewItemListener is called; while it is null, tapping the thumbs-up does
     * nothing.
     */
    private ReviewLikeListener listener;
    private ImageView ratingGreatIcon;
    private ImageView ratingOkayIcon;
    private ImageView ratingBadIcon;

    private ImageView moreIcon;
    ViewGroup moreContainer;

    /**
     * The views found below and the click actions for the thumbs-up and more icon are registered
     * against this group.
     */
    private ViewUnbinder clickGroup = new ViewUnbinder();

    public ReviewItem(Context context) {
        this(context, null);
    }

    public ReviewItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReviewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        liked = false;
        // Inflated with attachToRoot true, so the layout's views become children of this view and
        // the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R2.layout.component_details_review_item, this, true);

        userPhoto = (CircularImageView) findViewById(R2.id.review_item_user_photo);
        brandImage = (ImageView) findViewById(R2.id.replyBrandImage);
        userName = (TextView) findViewById(R2.id.review_item_user_name);
        date = (TextView) findViewById(R2.id.review_item_date);
        thumbsUpCount = (TextView) findViewById(R2.id.review_thumbs_up_count);
        thumbsUpImage = (ImageView) findViewById(R2.id.review_thumbs_up_image);
        reviewText = (TextView) findViewById(R2.id.review_item_text);
        divider = (ImageView) findViewById(R2.id.reviews_dotted_divider);
        facesContainer = (LinearLayout) findViewById(R2.id.itemFacesContainer);
        viewRepliesButton = (TextView) findViewById(R2.id.viewRepliesButton);
        ratingGreatIcon = (ImageView) findViewById(R2.id.ratingsGreat);
        ratingOkayIcon = (ImageView) findViewById(R2.id.ratingsOkay);
        ratingBadIcon = (ImageView) findViewById(R2.id.ratingsBad);
        moreIcon = (ImageView) findViewById(R2.id.reviewMoreIcon);
        moreContainer = (ViewGroup) findViewById(R2.id.reviewMoreContainer);
        actionsContainer = (LinearLayout) findViewById(R2.id.actionsContainer);

        clickGroup.bind(userPhoto, brandImage, userName, date, thumbsUpCount, thumbsUpImage,
                reviewText, divider, facesContainer, ratingGreatIcon, ratingOkayIcon,
                ratingBadIcon, moreIcon, moreContainer);

        agreeTotalLabel = getResources().getString(R2.string.agree_total_k_label);

        ViewUtils.setClickAction(thumbsUpImage, clickGroup, () -> {
            toggleLike();
            return null;
        });

        ViewUtils.setClickAction(moreIcon, clickGroup, () -> {
            showFlagDialog();
            return null;
        });

        // Hidden by default; ReviewItemStationDetails shows it only when the review has replies.
        ViewUtils.hide(viewRepliesButton);
    }

    public ReviewItem(Context context, @NonNull final ReviewsQuery.WsReview review, boolean withDivider) {
        this(context);
        // Binds immediately, with no line limit on the review text.
        bindReview(review, withDivider);
    }

    public ReviewItem(Context context, @NonNull final ReviewsQuery.WsReview review, int lines, boolean withDivider) {
        this(context);
        bindReviewWithMaxLines(review, lines, withDivider);
    }

    private void bindReview(@NonNull final ReviewsQuery.WsReview review, boolean withDivider) {
        this.review = review;
        userName.setText(review.getUsername());
        date.setText(DateUtils.formatDate(review.getDate()));
        actionsContainer.setVisibility(VISIBLE);

        // A count of 0 hides the number but keeps its space, 1 to 999 are shown as is, and 1000 or
        // more are shown in whole thousands; for example, 2500 gives 2500 / 1000 = 2, filled into
        // agreeTotalLabel.
        if (review.getAgreeCount() == 0) {
            thumbsUpCount.setVisibility(INVISIBLE);
        } else if (review.getAgreeCount() >= 1000) {
            int n = review.getAgreeCount()/1000;
            thumbsUpCount.setText(String.format(agreeTotalLabel, String.valueOf(n)));
            thumbsUpCount.setVisibility(VISIBLE);
        } else {
            thumbsUpCount.setText(String.valueOf(review.getAgreeCount()));
            thumbsUpCount.setVisibility(VISIBLE);
        }

        // Also resets liked, so a reused row does not keep the previous review's state.
        if (review.isLiked()) {
            markLiked();
        } else {
            markUnliked();
        }

        if (withDivider) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
        }

        reviewText.setText(review.getText());
        // Puts the user photo back in front of the brand image, the reverse of what
        // ReplyItem.bindReply does.
        ViewUtils.setInvisible(brandImage);
        ViewUtils.show(userPhoto);

        // A null or empty photo URL loads the default member icon; otherwise the URL is loaded,
        // with that icon as placeholder and on error.
        if(!TextUtils.isEmpty(review.getPhotoUrl())) {
            GlideApp
                    .with(AppComponent.get().getContext())
                    .asBitmap()
                    .load(review.getPhotoUrl())
                    .placeholder(R2.drawable.icon_member_default)
                    .error(R2.drawable.icon_member_default)
                    .centerCrop()
                    .into(userPhoto.getTarget());
        }
        else {
            GlideApp
                    .with(AppComponent.get().getContext())
                    .asBitmap()
                    .load(R2.drawable.icon_member_default)
                    .error(R2.drawable.icon_member_default)
                    .centerCrop()
                    .into(userPhoto.getTarget());
        }

        setHeaderImage(review.getRating());
    }

    /**
     * Rating 1 lights the sad face, 2 the meh face, 3 the happy face. Any other value hides the
     * faces. Ratings 1 to 3 make them visible again on a reused view.
     */
    private void setHeaderImage(@NonNull int rating) {
        facesContainer.setVisibility(View.VISIBLE);
        switch (rating){
            case 1:
                ratingGreatIcon.setImageResource(R2.drawable.ic_icon_face_happy_inactive);
                ratingOkayIcon.setImageResource(R2.drawable.ic_icon_face_meh_inactive);
                ratingBadIcon.setImageResource(R2.drawable.ic_icon_face_sad_active);
                break;
            case 2:
                ratingGreatIcon.setImageResource(R2.drawable.ic_icon_face_happy_inactive);
                ratingBadIcon.setImageResource(R2.drawable.ic_icon_face_sad_inactive);
                ratingOkayIcon.setImageResource(R2.drawable.ic_icon_face_meh_active);
                break;
            case 3:
                ratingGreatIcon.setImageResource(R2.drawable.ic_icon_face_happy_active);
                ratingBadIcon.setImageResource(R2.drawable.ic_icon_face_sad_inactive);
                ratingOkayIcon.setImageResource(R2.drawable.ic_icon_face_meh_inactive);
                break;
            default:
                facesContainer.setVisibility(View.GONE);
                break;
        }
    }

    public final void bindReviewWithMaxLines(@NonNull final ReviewsQuery.WsReview review, int lines, boolean withDivider) {
        bindReview(review, withDivider);
        // Limits the review text to the given number of lines, for example 3 from
        // ReviewItemStationDetails.
        reviewText.setMaxLines(lines);
    }

    public final void markLiked() {
        this.liked = true;
        thumbsUpImage.setImageResource(R2.drawable.ic_reviews_thumbs_up_active);
    }

    public final void markUnliked() {
        this.liked = false;
        thumbsUpImage.setImageResource(R2.drawable.ic_reviews_thumbs_up);
    }

    public interface ReviewLikeListener {
        /**
         * Return true to accept the new like state or false to reject it; isLiked is the state
         * after the toggle.
         */
        boolean onLikeToggled(@NonNull ReviewsQuery.WsReview review, boolean isLiked);
    }

    public void setReviewItemListener(@NonNull ReviewLikeListener listener) {
        this.listener = listener;
    }

    private void toggleLike() {
        if (listener == null) {
            return;
        }

        // Flipped before the call so the listener sees the new state; on a false return it is
        // flipped back and the icon and count are left untouched.
        liked = !liked;
        if (listener.onLikeToggled(review, liked)) {
            if (liked) {
                markLiked();
            } else {
                markUnliked();
            }
            animateLikeCount();
        } else {
            liked = !liked;
        }
    }

    private void showFlagDialog()
    {
        // Passes the author, review id and current like flag as arguments; the dialog is shown
        // through the host activity's fragment manager, so this view's context must be a
        // FragmentActivity or the cast throws.
        FlagReviewDialog dialog=new FlagReviewDialog();
        Bundle bundle=new Bundle();
        bundle.putString("username",review.getUsername());
        bundle.putInt("review_id", review.getReviewId());
        bundle.putBoolean("has_liked_review", review.isLiked());
        dialog.setArguments(bundle);
        dialog.show(((FragmentActivity)getContext()).getSupportFragmentManager(), "FlagReview");
    }

    private void animateLikeCount() {
        // animatorSet first plays the thumb scale and then countSet scales the number; each step
        // lasts 300 ms, so the whole effect takes 600 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet countSet = new AnimatorSet();

        ObjectAnimator scaleNumberX = ObjectAnimator.ofFloat(thumbsUpCount, "scaleX", 0.3f, 1f);
        scaleNumberX.setDuration(300);
        scaleNumberX.setInterpolator(interpolator);

        ObjectAnimator scaleNumberY = ObjectAnimator.ofFloat(thumbsUpCount, "scaleY", 0.3f, 1f);
        scaleNumberY.setDuration(300);
        scaleNumberY.setInterpolator(interpolator);

        // The listener sits on only one of the two count animators, so the text is updated and
        // recoloured once per animation.
        scaleNumberY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                thumbsUpCount.setTextColor(ContextCompat.getColor(getContext(), R2.color.blue_primary));
                // Re-reads the count from the review when the count step starts; unlike
                // bindReview, a zero count here removes the number with GONE.
                int count = review.getAgreeCount();
                if (count > 0) {
                    thumbsUpCount.setVisibility(VISIBLE);
                } else {
                    thumbsUpCount.setVisibility(GONE);
                }
                if (count >= 1000) {
                    // counts of 1000 and more are shown in thousands
                    thumbsUpCount.setText(String.format(getContext().getString(R2.string.agree_total_k_label), String.valueOf(count / 1000)));
                } else {
                    thumbsUpCount.setText(String.valueOf(count));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The number returns to grey once the pop-in ends.
                thumbsUpCount.setTextColor(ContextCompat.getColor(getContext(), R2.color.grey_secondary));
            }
        });

        // The thumb starts at 1.5 times its size and settles back to normal.
        ObjectAnimator scaleThumbX = ObjectAnimator.ofFloat(thumbsUpImage, "scaleX", 1.5f, 1f);
        scaleThumbX.setDuration(300);
        scaleThumbX.setInterpolator(interpolator);

        ObjectAnimator scaleThumbY = ObjectAnimator.ofFloat(thumbsUpImage, "scaleY", 1.5f, 1f);
        scaleThumbY.setDuration(300);
        scaleThumbY.setInterpolator(interpolator);
        countSet.play(scaleNumberX).with(scaleNumberY);
        animatorSet.play(scaleThumbX).with(scaleThumbY).before(countSet);
        animatorSet.start();
    }
}
