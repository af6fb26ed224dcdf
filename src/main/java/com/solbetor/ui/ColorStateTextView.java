/*
 * Text view whose text color switches between an active and an inactive color, both read from the
 * colorStateView styleable. The starting state comes from an isActive XML attribute in the app
 * namespace, defaulting to true. setActive updates the state and repaints the text immediately.
 */
package com.solbetor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ColorStateTextView extends AppCompatTextView {

    private boolean active;
    private int activeColor;
    private int inactiveColor;

    /**
     * Without attributes, active is false and both colors are 0, so the text color is set to 0.
     */
    public ColorStateTextView(Context context) {
        super(context);
        updateTextColor();
    }

    private void updateTextColor() {
        if (active) {
            setTextColor(activeColor);
        } else {
            setTextColor(inactiveColor);
        }
    }

    public ColorStateTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorStateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, UiStyleables.colorStateView);

        // The flag comes from the raw attribute set, while the colors come from the typed array
        // and are read before it is recycled.
        active = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isActive", true);
        activeColor = a.getColor(UiStyleables.colorStateViewActiveColor, 0);
        inactiveColor = a.getColor(UiStyleables.colorStateViewInactiveColor, 0);

        a.recycle();

        updateTextColor();
    }

    public void setActive(boolean active) {
        this.active = active;
        updateTextColor();
    }
}
