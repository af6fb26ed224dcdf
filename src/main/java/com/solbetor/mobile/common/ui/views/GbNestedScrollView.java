package com.solbetor.mobile.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import androidx.core.widget.NestedScrollView;

import java.lang.reflect.Field;

/**
 * Extension of NestedScrollView that provides some listener capabilities.
 */
public class GbNestedScrollView extends NestedScrollView {

    private OverScroller scroller;

    public GbNestedScrollView(Context context) {
        super(context);
        initScroller();
    }

    public GbNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    public GbNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroller();
    }

    /**
     * Fires only when the last child's bottom exactly meets the visible bottom edge. Example:
     * child bottom 2000, height 800 and scrollY 1200 give diff 0. An offset of even one pixel does
     * not fire.
     */
    private void notifyIfAtBottom() {
        if (getChildCount() < 1) {
            return;
        }
        //get child at the last position (index)
        View child = getChildAt(getChildCount() - 1);
        if (child == null) {
            return;
        }
        int diff = (child.getBottom() - (getHeight() + getScrollY()));
        if (diff == 0) {
            if (scrollToBottomListener != null) {
                scrollToBottomListener.onScrolledToBottom();
            }
            //force stop flinging
            if (scroller != null) {
                scroller.abortAnimation();
            }
        }
    }

    /**
     * Ends a fling as soon as the view reaches scrollY 0.
     */
    private void stopScrollerAtTop() {
        if (getScrollY() == 0) {
            if (scroller != null) {
                //force stop flinging
                scroller.abortAnimation();
            }
        }
    }

    private void initScroller() {
        // May be null. Flings are then never force-stopped, and only the bottom listener works.
        scroller = getOverScroller();
    }

    // Reads the private "mScroller" field via reflection; returns null if it can't be read
    private OverScroller getOverScroller() {
        try {
            // The lookup is made on NestedScrollView, which declares the field.
            Field scrollerField = NestedScrollView.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            return (OverScroller) scrollerField.get(this);
        } catch (Throwable e) {
            return null;
        }
    }

    /*
   Public Listener and properties
    */

    public interface OnScrollToBottomListener {
        void onScrolledToBottom();
    }

    private OnScrollToBottomListener scrollToBottomListener;

    public void clearScrollToBottomListener() {
        this.scrollToBottomListener = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs on every scroll change. The listener fires again each time the view comes back to
        // the bottom, not just once.
        notifyIfAtBottom();
        stopScrollerAtTop();
    }

    /**
     * Sets a listener that is called with onScrolledToBottom() when a scroll
     * reaches the bottom of the scroll view
     */
    public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
        this.scrollToBottomListener = listener;
    }

}
