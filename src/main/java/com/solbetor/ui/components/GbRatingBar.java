/*
 * A five-star rating widget inflated from a layout and set up from XML attributes for the initial
 * rating, star size and read-only mode. setRating maps a float onto full, half and empty star
 * drawables in half-star steps. When the widget is not read-only, tapping a star shows that many
 * full stars through the matching show method. The constructor sizes the stars and applies the
 * rating only after inflating the layout and loading the drawables, because both steps write to
 * the star views.
 */
package com.solbetor.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.solbetor.mobile.common.utils.ViewUtils;
import com.solbetor.ui.DrawableIds;
import com.solbetor.ui.LayoutIds;
import com.solbetor.ui.StyleableIds;
import com.solbetor.ui.ViewIds;

import kotlin.Unit;

import unnamed.DisposableBag;

public class GbRatingBar extends LinearLayout {

    /**
     * All five stars are added to this bag, and the same bag is passed to every click
     * registration.
     */
    private DisposableBag selectionGroup = new DisposableBag();
    /**
     * The three drawables are loaded once in the constructor, and the same instances are set on
     * all five ImageViews.
     */
    private Drawable fullStarDrawable;
    private Drawable halfStarDrawable;
    private Drawable emptyStarDrawable;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;

    public GbRatingBar(Context context) {
        this(context,null);
    }

    public GbRatingBar(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GbRatingBar(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        boolean readOnly;
        float rating;
        int starHeight;
        int starWidth;

        // Defaults are a rating of 0, stars 200 px high and wide, and not read-only. The
        // TypedArray is recycled in finally, so it is returned even if reading an attribute
        // throws.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.GbRatingBar, 0, 0);
        try {
            rating = a.getFloat(StyleableIds.GbRatingBar_rating, 0f);
            starHeight = a.getDimensionPixelSize(StyleableIds.GbRatingBar_starHeight, 200);
            starWidth = a.getDimensionPixelSize(StyleableIds.GbRatingBar_starWidth, 200);
            readOnly = a.getBoolean(StyleableIds.GbRatingBar_readOnly, false);
        } finally {
            a.recycle();
        }

        // With attachToRoot true, the stars become children of this LinearLayout and the call
        // returns this view, so the following findViewById calls search the inflated stars.
        View view = LayoutInflater.from(context).inflate(LayoutIds.gb_rating_bar, this,true);
        star1 = view.findViewById(ViewIds.star_one);
        star2 = view.findViewById(ViewIds.star_two);
        star3 = view.findViewById(ViewIds.star_three);
        star4 = view.findViewById(ViewIds.star_four);
        star5 = view.findViewById(ViewIds.star_five);

        fullStarDrawable = ContextCompat.getDrawable(getContext(), DrawableIds.star_full);
        halfStarDrawable = ContextCompat.getDrawable(getContext(), DrawableIds.star_half);
        emptyStarDrawable = ContextCompat.getDrawable(getContext(), DrawableIds.star_empty);

        selectionGroup.add(star1,star2,star3,star4,star5);

        // Each star gets its own handler, which shows exactly that many full stars whatever the
        // earlier rating was.
        ViewUtils.setClickAction(star1, selectionGroup,this::selectOneStar);
        ViewUtils.setClickAction(star2, selectionGroup,this::selectTwoStars);
        ViewUtils.setClickAction(star3, selectionGroup,this::selectThreeStars);
        ViewUtils.setClickAction(star4, selectionGroup,this::selectFourStars);
        ViewUtils.setClickAction(star5, selectionGroup,this::selectFiveStars);

        // Sets the width and height on each star's existing layout params in place; this runs
        // during construction, before the first layout pass.
        setStarSize(starHeight,starWidth);
        // An XML rating above 5 makes setRating throw here, so construction fails.
        setRating(rating);

        // Read-only turns off clicks on each star. Otherwise it is the container, not the
        // individual stars, that is explicitly marked clickable and focusable.
        if (readOnly) {
            star1.setClickable(false);
            star2.setClickable(false);
            star3.setClickable(false);
            star4.setClickable(false);
            star5.setClickable(false);

        } else {
            setClickable(true);
            setFocusable(true);

        }

    }

    /**
     * The Unit return type matches the callback type that ViewUtils.setClickAction takes, so these
     * can be passed as method references.
     */
    private Unit selectOneStar() {
        showOneStar();
        return null;
    }

    private Unit selectTwoStars() {
        showTwoStars();
        return null;
    }

    private Unit selectThreeStars() {
        showThreeStars();
        return null;
    }

    private Unit selectFourStars() {
        showFourStars();
        return null;
    }

    private Unit selectFiveStars() {
        showFiveStars();
        return null;
    }

    /**
     * Called by setRating before filling, so any star that no rating band sets stays empty.
     */
    private void resetStars() {
        star1.setImageDrawable(emptyStarDrawable);
        star2.setImageDrawable(emptyStarDrawable);
        star3.setImageDrawable(emptyStarDrawable);
        star4.setImageDrawable(emptyStarDrawable);
        star5.setImageDrawable(emptyStarDrawable);
    }

    /**
     * h and w are in pixels, as read by getDimensionPixelSize.
     */
    private void setStarSize(int h, int w) {
        star1.getLayoutParams().height = h;
        star1.getLayoutParams().width = w;
        star2.getLayoutParams().height = h;
        star2.getLayoutParams().width = w;
        star3.getLayoutParams().height = h;
        star3.getLayoutParams().width = w;
        star4.getLayoutParams().height = h;
        star4.getLayoutParams().width = w;
        star5.getLayoutParams().height = h;
        star5.getLayoutParams().width = w;
    }

    /**
     * Returns the same drawable as getFullStar. It is used only for ratings of 4.75 and above, so
     * a subclass can override it to change the look of a top rating alone.
     */
    protected Drawable getFiveStar() {
        return fullStarDrawable;
    }

    protected Drawable getFullStar() {
        return fullStarDrawable;
    }

    protected Drawable getHalfStar() {
        return halfStarDrawable;
    }

    /**
     * The show methods set whole stars only and never use the half drawable.
     */
    public void showFiveStars() {
        star1.setImageDrawable(fullStarDrawable);
        star2.setImageDrawable(fullStarDrawable);
        star3.setImageDrawable(fullStarDrawable);
        star4.setImageDrawable(fullStarDrawable);
        star5.setImageDrawable(fullStarDrawable);
    }
    public void showOneStar() {
        star1.setImageDrawable(fullStarDrawable);
        star2.setImageDrawable(emptyStarDrawable);
        star3.setImageDrawable(emptyStarDrawable);
        star4.setImageDrawable(emptyStarDrawable);
        star5.setImageDrawable(emptyStarDrawable);
    }

    public void showFourStars() {
        star1.setImageDrawable(fullStarDrawable);
        star2.setImageDrawable(fullStarDrawable);
        star3.setImageDrawable(fullStarDrawable);
        star4.setImageDrawable(fullStarDrawable);
        star5.setImageDrawable(emptyStarDrawable);
    }

    public void showTwoStars() {
        star1.setImageDrawable(fullStarDrawable);
        star2.setImageDrawable(fullStarDrawable);
        star3.setImageDrawable(emptyStarDrawable);
        star4.setImageDrawable(emptyStarDrawable);
        star5.setImageDrawable(emptyStarDrawable);
    }

    public void showThreeStars() {
        star1.setImageDrawable(fullStarDrawable);
        star2.setImageDrawable(fullStarDrawable);
        star3.setImageDrawable(fullStarDrawable);
        star4.setImageDrawable(emptyStarDrawable);
        star5.setImageDrawable(emptyStarDrawable);
    }

    /**
     * Star n is half for ratings in [n - 0.75, n - 0.25) and full from n - 0.25 upward. For
     * example, 3.4 falls in [3.25, 3.75), giving three full stars, a half fourth and an empty
     * fifth. Ratings below 0.25, negatives included, leave all stars empty.
     */
    public void setRating(float rating) {

        // Exactly 5 is accepted. NaN fails every comparison, so it passes this check and leaves
        // all stars empty.
        if (rating > 5) {
            throw new IllegalArgumentException("Rating value:  " + rating + "is not a valid rating value");
        }

        resetStars();

        if (rating >= .25 && rating < .75) {
            star1.setImageDrawable(getHalfStar());
        }

        if (rating >= .75 && rating < 1.25) {
            star1.setImageDrawable(getFullStar());
        }

        if (rating >= 1.25 && rating < 1.75) {
            star1.setImageDrawable(getFullStar());
            star2.setImageDrawable(getHalfStar());
        }

        if (rating >= 1.75 && rating < 2.25) {
            star1.setImageDrawable(getFullStar());
            star2.setImageDrawable(getFullStar());
        }

        if (rating >= 2.25 && rating < 2.75) {
            star1.setImageDrawable(getFullStar());
            star2.setImageDrawable(getFullStar());
            star3.setImageDrawable(getHalfStar());
        }

        if (rating >= 2.75 && rating < 3.25) {
            star1.setImageDrawable(getFullStar());
            star2.setImageDrawable(getFullStar());
            star3.setImageDrawable(getFullStar());
        }

        if (rating >= 3.25 && rating < 3.75) {
            star1.setImageDrawable(getFullStar());
            star2.setImageDrawable(getFullStar());
            star3.setImageDrawable(getFullStar());
            star4.setImageDrawable(getHalfStar());
        }

        if (rating >= 3.75 && rating < 4.25) {
            star1.setImageDrawable(getFullStar());
            star2.setImageDrawable(getFullStar());
            star3.setImageDrawable(getFullStar());
            star4.setImageDrawable(getFullStar());
        }

        if (rating >= 4.25 && rating < 4.75) {
            star1.setImageDrawable(getFullStar());
            star2.setImageDrawable(getFullStar());
            star3.setImageDrawable(getFullStar());
            star4.setImageDrawable(getFullStar());
            star5.setImageDrawable(getHalfStar());
        }

        // Covers 4.75 through 5, the only values left after the check above.
        if (rating >= 4.75) {
            star1.setImageDrawable(getFiveStar());
            star2.setImageDrawable(getFiveStar());
            star3.setImageDrawable(getFiveStar());
            star4.setImageDrawable(getFiveStar());
            star5.setImageDrawable(getFiveStar());
        }

    }
}
