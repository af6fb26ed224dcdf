package com.solbetor.mobile.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solbetor.mobile.common.StyleableAttrs;
import com.solbetor.mobile.common.interfaces.Toggleable;

public class ToggleGroup extends LinearLayout {
    private boolean exclusive = true;
    private ToggleChangeListener listener;

    public ToggleGroup(Context context) {
        this(context, null);
    }

    public ToggleGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray styledAttributes =
                context.obtainStyledAttributes(attrs, StyleableAttrs.toggleGroup);
        String xmlMode = styledAttributes.getString(StyleableAttrs.toggleGroupMode);
        if (xmlMode != null && xmlMode.equals("multi")) {
            exclusive = false;
        } else {
            exclusive = true;
        }
        styledAttributes.recycle();

    }

    /**
     * Add a new {@link View} to this ToggleGroup.
     * <p>
     * If the child happens to be a {@link Toggleable}, we will add a click
     * listener to it so we can handle toggle state.
     * @param child the child to add to this ToggleGroup.
     */
    @Override
    public void addView(View child) {
        addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (child instanceof Toggleable) {
            attachClickListener(child);
        }
        super.addView(child, params);
    }

    private void attachClickListener(
            View child) {
        final Toggleable toggleable = (Toggleable) child;
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!toggleable.isToggleOn() || !exclusive) {
                    selectChild(toggleable);
                }
            }
        });
    }

    protected void selectChild(Toggleable toggleable) {
        if (exclusive) {
            int n = getChildCount();
            for (int i = 0; i < n; i++) {
                View child = getChildAt(i);
                if (child != toggleable && child instanceof Toggleable) {
                    Toggleable t = (Toggleable) child;
                    t.setToggleOn(false);
                }
            }
            toggleable.setToggleOn(true);
        } else {
            toggleable.setToggleOn(!toggleable.isToggleOn());
        }
        if (listener != null) {
            listener.onToggleChanged(this, toggleable);
        }

    }

    public void setOnToggleChangeListener(ToggleChangeListener onChangeListener) {
        this.listener = onChangeListener;
    }

    public interface ToggleChangeListener {
        /**
         * Notifies the listener that we have had a toggle change.
         * @param toggleGroup the group this change occurred in.
         * @param changedToggle the toggle which changed.
         */
        void onToggleChanged(ToggleGroup toggleGroup, Toggleable changedToggle);
    }
}
