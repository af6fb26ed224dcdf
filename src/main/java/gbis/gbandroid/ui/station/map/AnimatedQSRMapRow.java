/*
 * Map overlay row for QSR content that slides vertically through translationY and tracks whether
 * it is on screen. The first layout pushes it down by its own measured height. showAnimated lifts
 * it by the bottom navigation height, hideAnimated drops it by four row heights, and the listeners
 * flip the shown flag only when each animation ends. showRow and hideRow set the same flag at once
 * without animating.
 */
package gbis.gbandroid.ui.station.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.station.list.rows.qsr.QSRMapRow;

import unnamed.AnimatedRow;

public class AnimatedQSRMapRow extends QSRMapRow implements AnimatedRow {

    private boolean shown = false;

    private boolean laidOut = false;

    private int rowHeight;

    /**
     * The flag changes only at animation end, so during a slide isShown still reports the state
     * from before it began.
     */
    private AnimatorListenerAdapter showListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            shown = true;
        }
    };

    private AnimatorListenerAdapter hideListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            shown = false;
        }
    };

    public AnimatedQSRMapRow(Context context) {
        this(context, null);
    }

    public AnimatedQSRMapRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedQSRMapRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        trackRowHeight();
        setBackground(ContextCompat.getDrawable(context, R.drawable.overlay_map_button));
        // shown is still false at construction, so this starts no animation and returns false; the
        // starting offset comes from onLayout instead.
        hideAnimated();
    }

    private void trackRowHeight() {
        final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rowHeight = getHeight();
                    // The listener is removed after the first pass, so rowHeight keeps the first
                    // laid-out height and stays 0 before any layout. The observer is fetched again
                    // because the one captured earlier may no longer be alive.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    @Override
    public boolean showAnimated() {
        boolean start = false;
        // Runs whatever shown holds, and the method always returns true. The target is negative,
        // so a dimension of 168 px gives translationY -168, lifting the row above its laid-out
        // place.
        animate().setListener(showListener)
                .translationY(-1 * getResources().getDimension(R.dimen.bottom_navigation_height))
                .start();
        start = true;

        return start;
    }

    @Override
    public boolean hideAnimated() {
        boolean start = false;
        if (shown) {
            animate().setListener(hideListener)
                    .translationY(4 * getMeasuredHeight())
                    .start();
            start = true;
        }
        return start;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only the first layout sets the offset, so later layouts do not undo a row that has been
        // shown.
        if (!laidOut) {
            laidOut = true;
            setTranslationY(getMeasuredHeight());
        }
    }

    public void showRow(){
        setTranslationY(0);
        shown = true;
    }

    public void hideRow(){
        setTranslationY(getMeasuredHeight());
        shown = false;
    }

    @Override
    public int getRowMeasuredHeight() {
        return rowHeight;
    }
}
