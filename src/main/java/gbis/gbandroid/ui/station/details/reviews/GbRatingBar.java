/*
 * Draws a five-star rating row from a layout of five image views, sized and filled from XML
 * attributes at construction. setRating shows a score in half-star steps. Unless the bar is
 * view-only, a tap on a star fills every star up to it and empties the rest. Only the star images
 * change; no rating value is kept in a field.
 */
package gbis.gbandroid.ui.station.details.reviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;

public class GbRatingBar extends LinearLayout {

    @BindView(R.id.firstStar)
    public ImageView firstStar;

    @BindView(R.id.secondStar)
    public ImageView secondStar;

    @BindView(R.id.thirdStar)
    public ImageView thirdStar;

    @BindView(R.id.fourthStar)
    public ImageView fourthStar;

    @BindView(R.id.fifthStar)
    public ImageView fifthStar;

    /**
     * Drawables for the three star states. setRating and the click handlers pick among them for
     * each star.
     */
    @BindDrawable(R.drawable.rating_full_star)
    public Drawable fullStar;

    @BindDrawable(R.drawable.rating_empty_star)
    public Drawable emptyStar;

    @BindDrawable(R.drawable.rating_half_star)
    public Drawable halfStar;

    public GbRatingBar(Context context) {
        this(context, null);
    }

    public GbRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. Attributes are read first, then the layout is inflated and bound,
     * and only then are size, rating and clickability applied, because the star fields are null
     * until binding.
     */
    public GbRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.GbRatingBar, 0, 0);

        float ratingScore;

        int starHeight;

        int starWidth;

        boolean isViewOnly;

        try {
            // Attributes are read by styleable index: 0 is the starting rating, 2 the star height
            // and 1 the width (both default to 200 pixels), and 3 the view-only flag.
            ratingScore = a.getFloat(0, 0.0F);

            starHeight = a.getDimensionPixelSize(
                    2, 200);

            starWidth = a.getDimensionPixelSize(
                    1, 200);

            isViewOnly = a.getBoolean(3, false);
        }
        finally {
            // Recycled in finally so the typed array is given back even if a read throws.
            a.recycle();
        }

        // Inflates the star layout as a child of this bar and binds the star views and drawables
        // from it.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.component_rating_bar, this, true));

        setStarSize(starHeight, starWidth);

        // A missing rating attribute gives 0.0, which matches no case in setRating, so the stars
        // keep the layout's own images.
        setRating(ratingScore);

        // View-only turns off clicks on each star. Otherwise the bar itself becomes clickable and
        // focusable.
        if(isViewOnly) {
            firstStar.setClickable(false);
            secondStar.setClickable(false);
            thirdStar.setClickable(false);
            fourthStar.setClickable(false);
            fifthStar.setClickable(false);
        }else {
            setClickable(true);
            setFocusable(true);
        }
    }

    /**
     * Each star handler sets stars 1 to n full and the rest empty. For example, tapping the third
     * star gives full, full, full, empty, empty.
     */
    @OnClick(R.id.firstStar)
    public void onFirstStarClicked() {
        firstStar.setImageDrawable(fullStar);
        secondStar.setImageDrawable(emptyStar);
        thirdStar.setImageDrawable(emptyStar);
        fourthStar.setImageDrawable(emptyStar);
        fifthStar.setImageDrawable(emptyStar);
    }

    @OnClick(R.id.secondStar)
    public void onSecondStarClicked() {
        firstStar.setImageDrawable(fullStar);
        secondStar.setImageDrawable(fullStar);
        thirdStar.setImageDrawable(emptyStar);
        fourthStar.setImageDrawable(emptyStar);
        fifthStar.setImageDrawable(emptyStar);
    }

    @OnClick(R.id.thirdStar)
    public void onThirdStarClicked() {
        firstStar.setImageDrawable(fullStar);
        secondStar.setImageDrawable(fullStar);
        thirdStar.setImageDrawable(fullStar);
        fourthStar.setImageDrawable(emptyStar);
        fifthStar.setImageDrawable(emptyStar);
    }

    @OnClick(R.id.fourthStar)
    public void onFourthStarClicked() {
        firstStar.setImageDrawable(fullStar);
        secondStar.setImageDrawable(fullStar);
        thirdStar.setImageDrawable(fullStar);
        fourthStar.setImageDrawable(fullStar);
        fifthStar.setImageDrawable(emptyStar);
    }

    @OnClick(R.id.fifthStar)
    public void onFifthStarClicked() {
        firstStar.setImageDrawable(fullStar);
        secondStar.setImageDrawable(fullStar);
        thirdStar.setImageDrawable(fullStar);
        fourthStar.setImageDrawable(fullStar);
        fifthStar.setImageDrawable(fullStar);
    }

    /**
     * Writes straight into each star's existing layout params. It runs in the constructor before
     * the first layout pass, so no relayout is requested here.
     */
    private void setStarSize(int h, int w) {
        firstStar.getLayoutParams().height = h;
        firstStar.getLayoutParams().width = w;
        secondStar.getLayoutParams().height = h;
        secondStar.getLayoutParams().width = w;
        thirdStar.getLayoutParams().height = h;
        thirdStar.getLayoutParams().width = w;
        fourthStar.getLayoutParams().height = h;
        fourthStar.getLayoutParams().width = w;
        fifthStar.getLayoutParams().height = h;
        fifthStar.getLayoutParams().width = w;
    }

    /**
     * Only the exact values 1, 1.5, 2 and so on up to 5 change images. Each case sets stars up to
     * the rating and adds a half star for .5; for example, 3.5 gives three full stars and a half
     * fourth. Stars past the last one set keep whatever drawable they had, and values matching no
     * case, such as 0 or 2.3, change nothing.
     */
    public void setRating(float ratingValue) {
        // Anything above 5 throws. Negative values pass this check and then match no case.
        if(ratingValue > 5.0) {
            throw new IllegalArgumentException("Rating value:  " + ratingValue + "is not a valid rating value");
        }
        if(ratingValue == 1){
            firstStar.setImageDrawable(fullStar);
        }
        // The halves are exact in binary floating point, so comparing the float with == matches
        // them reliably.
        if(ratingValue == 1.5){
            firstStar.setImageDrawable(fullStar);
            secondStar.setImageDrawable(halfStar);
        }
        if(ratingValue == 2) {
            firstStar.setImageDrawable(fullStar);
            secondStar.setImageDrawable(fullStar);
        }
        if(ratingValue == 2.5){
            firstStar.setImageDrawable(fullStar);
            secondStar.setImageDrawable(fullStar);
            thirdStar.setImageDrawable(halfStar);
        }
        if(ratingValue == 3) {
            firstStar.setImageDrawable(fullStar);
            secondStar.setImageDrawable(fullStar);
            thirdStar.setImageDrawable(fullStar);
        }
        if(ratingValue == 3.5){
            firstStar.setImageDrawable(fullStar);
            secondStar.setImageDrawable(fullStar);
            thirdStar.setImageDrawable(fullStar);
            fourthStar.setImageDrawable(halfStar);
        }
        if(ratingValue == 4) {
            firstStar.setImageDrawable(fullStar);
            secondStar.setImageDrawable(fullStar);
            thirdStar.setImageDrawable(fullStar);
            fourthStar.setImageDrawable(fullStar);
        }

        if(ratingValue == 4.5){
            firstStar.setImageDrawable(fullStar);
            secondStar.setImageDrawable(fullStar);
            thirdStar.setImageDrawable(fullStar);
            fourthStar.setImageDrawable(fullStar);
            fifthStar.setImageDrawable(halfStar);
        }

        if(ratingValue == 5) {
            firstStar.setImageDrawable(fullStar);
            secondStar.setImageDrawable(fullStar);
            thirdStar.setImageDrawable(fullStar);
            fourthStar.setImageDrawable(fullStar);
            fifthStar.setImageDrawable(fullStar);
        }
    }
}
