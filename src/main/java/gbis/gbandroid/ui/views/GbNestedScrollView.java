/*
 * A nested scroll view that tells one registered listener when a scroll change leaves it exactly
 * at the bottom of its last child. The listener can be set, replaced or cleared, and resetScroll
 * scrolls straight to the origin.
 */
package gbis.gbandroid.ui.views;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

public class GbNestedScrollView extends NestedScrollView {
    private ScrollToBottomListener scrollToBottomListener;

    public GbNestedScrollView(Context context) {
        super(context);
    }

    public GbNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public GbNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The check runs on every scroll change, before the superclass handles it, so the listener
        // fires each time a scroll ends at the bottom.
        notifyIfAtBottom();
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private void notifyIfAtBottom() {
        if (scrollToBottomListener != null && getChildCount() >= 1) {
            View view = getChildAt(getChildCount() - 1);
            if (view != null) {
                // Distance between the child's bottom and the visible bottom edge. For example,
                // child bottom 2000, height 800 and scrollY 1200 give 0, which counts as the
                // bottom. Only an exact 0 fires, so a position one pixel short does not.
                int diff = (view.getBottom() - (getHeight() + getScrollY()));
                if (diff == 0) {
                    scrollToBottomListener.onScrollToBottom();
                }
            }
        }
    }

    public void setOnScrollToBottomListener(ScrollToBottomListener scrollToBottomListener) {
        this.scrollToBottomListener = scrollToBottomListener;
    }

    /** Back to the top (the older home after a refresh). */
    public void resetScroll() {
        scrollTo(0, 0);
    }

    public void clearScrollToBottomListener() {
        scrollToBottomListener = null;
    }

    public interface ScrollToBottomListener {
        void onScrollToBottom();
    }
}
