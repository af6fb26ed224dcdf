/*
 * Image view whose color filter switches between an active and an inactive color, both read from
 * the colorStateView styleable. The starting state comes from an isActive XML attribute in the app
 * namespace, defaulting to true. setActive changes the state and reapplies the filter at once.
 */
package com.solbetor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ColorStateImageView extends AppCompatImageView {

    private boolean active;
    private int activeColor;
    private int inactiveColor;

    /**
     * With no attributes, active stays false and both colors stay 0, so a color filter of 0 is
     * applied.
     */
    public ColorStateImageView(Context context) {
        super(context);
        updateColorFilter();
    }

    private void updateColorFilter() {
        if (active) {
            setColorFilter(activeColor);
        } else {
            setColorFilter(inactiveColor);
        }
    }

    public ColorStateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorStateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, UiStyleables.colorStateView);

        // The flag is read from the raw attribute set rather than the typed array; the colors are
        // read before the array is recycled.
        active = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isActive", true);
        activeColor = a.getColor(UiStyleables.colorStateViewActiveColor, 0);
        inactiveColor = a.getColor(UiStyleables.colorStateViewInactiveColor, 0);

        a.recycle();

        updateColorFilter();
    }

    public void setActive(boolean active) {
        this.active = active;
        updateColorFilter();
    }
}
