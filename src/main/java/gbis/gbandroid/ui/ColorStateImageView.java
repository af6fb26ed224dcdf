/*
 * Image view that tints itself with one of two colors, depending on an active flag. The
 * three-argument constructor reads both colors from the colorView styleable and the flag from the
 * isActive attribute. setActive changes the flag later. Every change goes through updateColor,
 * which applies the matching color as the color filter.
 */
package gbis.gbandroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import gbis.gbandroid.R;

public class ColorStateImageView extends ImageView {
    /**
     * Built without attributes, active is false and both colors are 0, so color 0 becomes the
     * filter.
     */
    public ColorStateImageView(Context context) {
        super(context);
        updateColor();
    }

    public ColorStateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int activeColor;
    private int inactiveColor;
    private boolean active;

    public ColorStateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.colorView);

        // The flag is read straight from the attribute set, not the typed array, and is true when
        // isActive is absent.
        active = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isActive", true);
        // An unset color falls back to 0.
        activeColor = typedArray.getColor(R.styleable.colorView_colorViewActiveColor, 0);
        inactiveColor = typedArray.getColor(R.styleable.colorView_colorViewInactiveColor, 0);

        typedArray.recycle();
        updateColor();
    }

    public void setActive(boolean active) {
        this.active = active;
        updateColor();
    }

    private void updateColor() {
        if (active) {
            setColorFilter(activeColor);
        } else {
            setColorFilter(inactiveColor);
        }
    }
}
