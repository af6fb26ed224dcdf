/*
 * A TextView that stores a rating category's id, name and rating value, and has an on/off toggle
 * state that it shows by swapping its background between a normal and a pressed drawable.
 */
package gbis.gbandroid.ui.station.ratings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import gbis.gbandroid.R;

import com.solbetor.mobile.common.interfaces.Toggleable;

public class RatingToggleableView extends TextView implements Toggleable {

    private int categoryId;
    private int ratingValue;
    private String categoryName;
    /**
     * Starts off, but no background is applied until setToggleOn is first called, so a new view
     * shows its layout's default background.
     */
    private boolean toggleOn = false;

    public RatingToggleableView(Context context) {
        this(context, null);
    }

    public RatingToggleableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingToggleableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override public boolean isToggleOn() {
        return toggleOn;
    }

    /**
     * The field is stored before the drawable is chosen, so isToggleOn matches what is drawn;
     * calling it with the current value just reapplies the same background.
     */
    @Override public void setToggleOn(boolean isToggleOn) {
        toggleOn = isToggleOn;
        if (toggleOn) {
            setBackgroundResource(R.drawable.ratings_category_background_pressed);
        }
        else {
            setBackgroundResource(R.drawable.ratings_category_background);
        }
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setRatingValue(int ratingValue) {
        this.ratingValue = ratingValue;
    }

    public int getRatingValue() {
        return ratingValue;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
