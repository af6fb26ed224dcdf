/*
 * Container that draws a dotted line by hosting one RepeatingBackgroundView built from XML
 * attributes (orientation, dot size, gap, colour, dot drawable). On every measure and layout pass
 * it sends its size to that child, which rebuilds its tile and resizes itself. Children of any
 * other type are dropped, so the dotted child is the only content. Padding requests are ignored,
 * and a background colour is accepted only while no background is set.
 */
package gbis.gbandroid.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import gbis.gbandroid.R;

public class DottedDividerView extends FrameLayout {
    @DrawableRes
    private int dotDrawable;
    private RepeatingBackgroundView dividerView;
    /**
     * Passed to the child, which tiles horizontally only when the value equals 1.
     */
    private int orientation = LinearLayout.VERTICAL;
    /**
     * These defaults survive only when no attributes are given, because readAttributes overwrites
     * all five fields when attrs is non-null.
     */
    private int dotSize = 1;
    private int gapSize = 0;
    private int dotColor;


    public DottedDividerView(Context context) {
        super(context);
        readAttributes(context, null, 0);

    }

    public DottedDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passes the style attribute from the given attrs as defStyleAttr, or 0 when attrs is
        // null.
        int defStyleAttr = attrs != null ? attrs.getStyleAttribute() : 0;
        readAttributes(context, attrs, defStyleAttr);
    }

    public DottedDividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray typedArray = context
                    .obtainStyledAttributes(attrs, R.styleable.DottedDividerView, defStyleAttr, 0);

            // Indices are positions in the DottedDividerView styleable: 0 orientation, 1 drawable,
            // 2 colour, 3 dot size, 4 gap. They must match the declared order. A missing
            // orientation falls back to 2, which the child treats as vertical.
            orientation = typedArray.getInt(0, 2);
            dotSize = (int) typedArray
                    .getDimension(3, getResources().getDimension(R.dimen.dot_size_default));
            gapSize = (int) typedArray
                    .getDimension(4, getResources().getDimension(R.dimen.dot_gap_size_default));
            dotColor = typedArray
                    .getColor(2, ContextCompat.getColor(context, R.color.divider_dot_color));
            dotDrawable = typedArray.getResourceId(1, R.drawable.dotted_divider_dot);
            // Recycled only after all five reads.
            typedArray.recycle();
        }
        // The child is built even without attributes. It goes through the addView override, which
        // records it as dividerView.
        RepeatingBackgroundView backgroundView = new RepeatingBackgroundView(getContext(), orientation, dotSize, gapSize, dotColor, dotDrawable);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(backgroundView, params);
    }

    @Override
    public void addView(View child) {
        // The one-argument form gives a wrap-width, match-height layout and then goes through the
        // same type filter.
        addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Any other view, including children inflated from XML, is silently dropped. A second
        // RepeatingBackgroundView replaces the first, so there is at most one child and
        // dividerView always points to it.
        if (child instanceof RepeatingBackgroundView) {
            // NOTE: clearing existing view if new one set
            if (getChildCount() > 0) {
                removeAllViews();
            }
            super.addView(child, params);
            dividerView = (RepeatingBackgroundView) child;
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // NOTE: accepting background color only if background not set
        if (getBackground() == null) {
            // Once a background is set, colour calls are ignored.
            super.setBackgroundColor(color);
        }
    }

    /**
     * Every padding change is discarded.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // DO NOTHING
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        // Only stores the value; the child was built with the earlier orientation and keeps tiling
        // that way.
        this.orientation = orientation;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Width is this view's own, but height is the parent's; the cast assumes the parent is a
        // View.
        updateRepeatingBackground(getWidth(), ((View) getParent()).getHeight());
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs before super.onMeasure so the layout params the child changes are in place when the
        // frame measures it. A zero spec size, as with UNSPECIFIED, is ignored by the child's
        // setters, which keep the last positive value.
        updateRepeatingBackground(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateRepeatingBackground(int width, int height) {
        if (dividerView != null) {
            dividerView.setAvailableSize(width, height);
        }
    }
}
