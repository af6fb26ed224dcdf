/*
 * Shows one brand logo as a toggleable grid cell. The constructor inflates the cell layout and
 * binds the image view. It also sizes the cell to a fixed height with a layout weight of 1, so
 * cells in a horizontal LinearLayout row get equal shares of its width. setToggleOn switches
 * between two looks: a gray background with the logo in full color, or a white background with the
 * logo drawn in grayscale. It also stores the state that isToggleOn returns. The image target is
 * handed to an image loader, which pushes the placeholder, the loaded bitmap or the error drawable
 * into the image view.
 */
package gbis.gbandroid.ui.station.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;

import unnamed.ImageTarget;
import unnamed.Toggleable;
import unnamed.Transition;

public class BrandsToggleableView extends RelativeLayout implements Toggleable {

    @BindView
    public ImageView image;

    private int brandId;

    private boolean toggleOn;

    /**
     * Receives image-loader callbacks and writes each stage into the bound image view. It reads
     * the image field when called, so a load must start after the constructor has bound it.
     */
    private ImageTarget<Bitmap> imageTarget = new ImageTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            image.setImageBitmap(resource);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            image.setImageDrawable(placeholder);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            image.setImageDrawable(errorDrawable);
        }
    };

    public BrandsToggleableView(Context context) {
        this(context, null);
    }

    public BrandsToggleableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandsToggleableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.component_filters_brands_toggleable_view, this, true);
        ButterKnife.bind(this);
        // A view never passed to setToggleOn keeps this white background and an unfiltered image.
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        int height = getResources().getDimensionPixelSize(R.dimen.filter_brand_container_height);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height,
                1));
    }

    @Override
    public void setToggleOn(boolean toggleOn) {
        this.toggleOn = toggleOn;
        if (toggleOn) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_gray));
            image.clearColorFilter();
        } else {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 maps each pixel to its gray value, so an off brand shows a grayscale
            // logo. The on branch clears the filter to bring the color back.
            matrix.setSaturation(0);

            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            image.setColorFilter(filter);
        }
    }

    @Override
    public boolean isToggleOn() {
        return toggleOn;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getBrandId() {
        return brandId;
    }

    public ImageTarget<Bitmap> getImageTarget() {
        return imageTarget;
    }
}
