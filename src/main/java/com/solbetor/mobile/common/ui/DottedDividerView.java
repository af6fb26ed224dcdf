/*
 * A divider whose only child is a RepeatingBackgroundView that draws repeated dots. The dot size,
 * spacing, colour, drawable and orientation are read once from XML attributes when the view is
 * built. On every measure and layout pass the available size is forwarded to that child, so it can
 * fill the space. addView keeps at most one such child and ignores any other view, and calls to
 * padding and to setBackgroundColor once a background exists are ignored.
 */
package com.solbetor.mobile.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.solbetor.mobile.common.ColorResources;
import com.solbetor.mobile.common.DimenRes;
import com.solbetor.mobile.common.DrawableResources;
import com.solbetor.mobile.common.StyleableAttrs;

public class DottedDividerView extends FrameLayout {
    private RepeatingBackgroundView repeatingBackground;
    /**
     * Stays 1 when the view is built without attributes; from XML, an unset orientation attribute
     * gives 2.
     */
    private int orientation = 1;

    private int dotWidth = 1;
    private int dotSpacing = 0;
    private int dotColor;
    private int dotResId;

    public DottedDividerView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public DottedDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Takes the style named in the XML tag, or 0 when there are no attributes, as the default
        // style attribute.
        initAttributes(context, attrs, attrs != null ? attrs.getStyleAttribute() : 0);
    }

    public DottedDividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

        if (attrs != null) {
            final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, StyleableAttrs.DottedDividerView, defStyleAttr, 0);
            orientation = styledAttrs.getInt(StyleableAttrs.DottedDividerView_orientation, 2);
            // Dimensions are read as floats and truncated to whole pixels.
            dotWidth = (int) styledAttrs.getDimension(StyleableAttrs.DottedDividerView_dotWidth, getResources().getDimension(DimenRes.dottedDividerDotWidth));
            dotSpacing = (int) styledAttrs.getDimension(StyleableAttrs.DottedDividerView_dotSpacing, getResources().getDimension(DimenRes.dottedDividerDotSpacing));
            dotColor = styledAttrs.getColor(StyleableAttrs.DottedDividerView_dotColor, ContextCompat.getColor(context, ColorResources.dottedDivider));
            dotResId = styledAttrs.getResourceId(StyleableAttrs.DottedDividerView_dotDrawable, DrawableResources.dottedDividerDot);

            // The typed array must be recycled after its last read; all values have been copied
            // into fields by now.
            styledAttrs.recycle();
        }

        // Always add a repeating divider background image
        addView(new RepeatingBackgroundView(getContext(), orientation, dotWidth, dotSpacing, dotColor, dotResId),
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private void updateRepeatingSize(int availableWidth, int availableHeight) {
        if (repeatingBackground != null) {
            repeatingBackground.setAvailableSize(availableWidth, availableHeight);
        }
    }

    @Override
    public void addView(View child) {
        addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public int getOrientation() {
        return this.orientation;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // During layout the height comes from the parent's actual height; during measure it comes
        // from the measure spec.
        updateRepeatingSize(getWidth(), ((View) getParent()).getHeight());
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        updateRepeatingSize(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Once any background is set, later colour calls do nothing.
        if (getBackground() != null) {
            return;
        }
        super.setBackgroundColor(color);
    }

    @Override
    public void setPadding(int ignored1, int ignored, int ignored3, int ignored4) {
        // Don't allow
    }

    /**
     * Only the field changes; the child built with the old orientation is kept as it is.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (child instanceof RepeatingBackgroundView) {
            if (getChildCount() > 0) {
                removeAllViews();
            }
            super.addView(child, params);
            repeatingBackground = (RepeatingBackgroundView) child;
        }
    }
}
