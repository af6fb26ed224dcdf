/*
 * Slides itself off the bottom of the screen, or back into place, as a list it listens to scrolls.
 * Each scroll estimates a pixel offset from the first visible row and turns it into show, hide or
 * no change according to the flag bits. It then posts a show or hide runnable that animates
 * translationY. The runnables record the offset they ran at, so direction checks compare against
 * the last applied show or hide. There is no animation until 300 ms after attachment, nor on
 * setFlags.
 */
package gbis.gbandroid.ui.stationsearch.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * Layout that displays view on the screen based on {@link ListView} scroll
 * offset state.
 * 
 */
public class SlidingListPannel extends FrameLayout implements AbsListView.OnScrollListener {

    private View firstChild;

    /**
     * Estimated scroll distance in pixels, refreshed on every scroll once a first child is known.
     */
    int offset;

    /*
     * default max value so that the first scroll event shows the panel.
     */
    long lastOffset = Long.MAX_VALUE;
    private int firstVisibleItem = -1;
    /**
     * -1 before any show or hide has run, 0 once shown, 1 once hidden. The runnables skip
     * animating when the panel is already in the requested state.
     */
    int slideState = -1;

    private boolean listScrolled = false;
    private int flags = 0;

    public SlidingListPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingListPannel(Context context) {
        this(context, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Until this fires, show and hide move the panel without animation.
        postDelayed(markScrolledRunnable, 300);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(markScrolledRunnable);
        removeCallbacks(hideAction);
        removeCallbacks(showAction);
    }

    /**
     * Decides the behavior of sliding layout to the top and to the bottom of
     * the screen
     * 
     * @param flags decides sliding actions
     */
    public void setFlags(final int flags) {
        this.flags = flags;

        int state = getAutomaticState();
        applyStateAnimated(state, false);
    }

    public final void show() {
        postShow(listScrolled);
    }

    private void postHide(final boolean animated) {
        hideAction.animated = animated;
        post(hideAction);
    }

    public final void hide() {
        postHide(listScrolled);
    }

    private void postShow(final boolean animated) {
        showAction.animated = animated;
        post(showAction);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    private Runnable markScrolledRunnable = new Runnable() {

        @Override
        public void run() {
            listScrolled = true;
        }
    };

    private void applyState(int state) {
        applyStateAnimated(state, listScrolled);
    }

    private void applyStateAnimated(int state, boolean animated) {
        switch (state) {
        case -1:
            break;
        case 0:
            postShow(animated);
            break;
        case 1:
            postHide(animated);
            break;
        }
    }

    private int getAutomaticState() {
        int state = -1;

        if (firstChild == null || getHeight() == 0) {
            return state;
        }

        final int itemHeight = firstChild.getHeight();

        // Assumes every row has the first child's height. With first visible item 3, rows 100 px
        // tall and the child's top at -40, the offset is 3*100+40 = 340.
        offset = firstVisibleItem * itemHeight + (firstChild.getTop() * -1);

        // Without bit 1 the state stays -1, meaning no change, unless bit 4 is also set.
        if ((flags & 1) != 0) {
            // hide once scrolled away from the top
            state = offset > 0 ? 1 : 0;
        } else {
            state = -1;
        }

        if ((flags & 4) != 0) {
            // Bit 4 overrides bit 1 with direction. With lastOffset 200, an offset of 260 hides
            // (above 250), 230 leaves things as they are, and 150 (below 175) shows. The first
            // scroll compares against Long.MAX_VALUE and so shows.
            if (offset >= lastOffset - 25) {
                // Current offset is not getting smaller
                state = offset > lastOffset + 50 ? 1 : -1;
            } else {
                // Current offset is getting smaller
                state = 0;
            }
        }
        return state;
    }

    public final boolean isAtTop() {
        return (firstChild == null) || (offset <= 0);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        // The first child reference is refreshed only when the first visible index changes.
        if (firstVisible != firstVisibleItem) {
            firstChild = view.getChildAt(0);
            firstVisibleItem = firstVisible;
        }
        applyState(getAutomaticState());
    }

    private SlideAction hideAction = new SlideAction() {
        @Override
        public void run() {
            lastOffset = offset;
            if (slideState != 1) {
                slideState = 1;

                final int duration = animated ? 100 : 0;

                animate().cancel(); // cancel any animations that might already
                                    // be in progress
                animate().translationY(getHeight()).setDuration(duration);
            }
        }
    };
    private SlideAction showAction = new SlideAction() {
        @Override
        public void run() {
            lastOffset = offset;
            if (slideState != 0) {
                slideState = 0;

                final int duration = animated ? 100 : 0;

                animate().cancel(); // cancel any animations that might already
                                    // be in progress
                animate().translationY(0).setDuration(duration);
            }
        }
    };

    public class SlideAction implements Runnable {

        public boolean animated;

        @Override
        public void run() {}
    }

}
