/*
 * A toggleable row that shows an image and a title, and is used as a filter entry with an integer
 * id. The constructor inflates the row layout, binds the views and reads the title, icon, checked
 * color and id from XML attributes. It then calls setToggleOn(false), so every row starts in the
 * grayed-out, white-background state. Each later setToggleOn call swaps the image filter, title
 * color and background together and records the state that isToggleOn reports.
 */
package gbis.gbandroid.ui.station.filters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.TypeFaceTextView;

import unnamed.ToggleableRow;
import unnamed.FilterItem;

public class FiltersAmenityRow extends RelativeLayout implements ToggleableRow, FilterItem {
    @BindView public ImageView imageView;
    @BindView public TypeFaceTextView titleTextView;

    /**
     * Read from styled attribute index 5, or -1 when the XML does not set it; setItemId can
     * replace it later.
     */
    private int itemId;
    private int checkedTextColor;
    private int uncheckedTextColor;
    /**
     * Holds the value last passed to setToggleOn and is returned by isToggleOn.
     */
    private boolean toggleOn = false;

    public FiltersAmenityRow(Context context) {
        this(context, null);
    }

    public FiltersAmenityRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiltersAmenityRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Because attachToRoot is true, the layout's views become children of this row, so
        // ButterKnife.bind on the next line can find them; binding before inflation would leave
        // the fields unset.
        LayoutInflater.from(context).inflate(R.layout.component_filters_amenity_row, this, true);
        ButterKnife.bind(this);
        setLayoutTransition(null);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.filtersCheckableRow);
        String title = a.getString(0);
        // A resource id of 0 means no icon, and passing 0 to
        // setCompoundDrawablesWithIntrinsicBounds leaves the title without a left drawable.
        int iconRes = a.getResourceId(3, 0);
        // Defaults to 0 when the attribute is absent, so a checked title would then get color
        // value 0.
        checkedTextColor = a.getColor(2, 0);
        itemId = a.getInt(5, -1);
        a.recycle();

        titleTextView.setText(title);
        titleTextView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        // This must run before setToggleOn(false) so it captures the layout's own title color;
        // read afterwards, it would capture whatever color setToggleOn had applied.
        uncheckedTextColor = titleTextView.getCurrentTextColor();

        setToggleOn(false);
    }

    @Override
    public void setToggleOn(boolean toggleOn) {
        if (toggleOn) {
            // Reveal drawable colors, text color of the title
            imageView.clearColorFilter();
            titleTextView.setTextColor(checkedTextColor);

            // Checked background color
            setBackgroundColor(getResources().getColor(R.color.background_gray));
        } else {
            // Gray out drawable colors, text color of the title
            ColorMatrix colorMatrix = new ColorMatrix();
            // Saturation 0 turns the image grayscale. The filter is applied only to imageView, so
            // the title's compound icon keeps its colors.
            colorMatrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            imageView.setColorFilter(filter);
            titleTextView.setTextColor(uncheckedTextColor);

            // Unchecked background color
            setBackgroundColor(getResources().getColor((R.color.white)));
        }
        this.toggleOn = toggleOn;
    }

    @Override
    public boolean isToggleOn() {
        return this.toggleOn;
    }

    /**
     * Removes the grayscale without changing toggleOn, so isToggleOn can still return false while
     * the image shows full color.
     */
    public void clearImageColorFilter() {
        imageView.clearColorFilter();
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setItemId(int id) {
        this.itemId = id;
    }

    @Override
    public int getItemId() {
        return this.itemId;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
