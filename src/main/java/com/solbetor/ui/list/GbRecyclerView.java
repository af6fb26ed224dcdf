/*
 * A RecyclerView that calls a listener when a downward scroll reaches the end of the content, and
 * that halts an ongoing fling at the bottom or the top. Construction fetches the superclass's
 * internal fling OverScroller by reflection, and the scroll listener is registered only when that
 * succeeds. Each scroll event runs the bottom check and the top check, and both abort that same
 * scroller.
 */
package com.solbetor.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class GbRecyclerView extends RecyclerView {

    public interface OnScrolledToBottomListener {
        void onScrolledToBottom();
    }

    private OnScrolledToBottomListener onScrolledToBottomListener;

    /**
     * Null when reflection fails; in that case no scroll listener is added, so neither the bottom
     * callback nor fling stopping ever happens.
     */
    private OverScroller scroller;

    public GbRecyclerView(Context context) {
        super(context);
        initScrollListener();
    }

    public GbRecyclerView(android.content.Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public GbRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    private void initScrollListener() {
        scroller = getOverScroller();
        if (scroller != null) {
            addOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Each handler checks the sign of dy, so at most one of them acts per event.
                    handleScrollDown(dy);
                    handleScrollUp(dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }
            });
        }
    }

    private void handleScrollDown(int dy) {
        if (dy > 0 && isAtBottom()) {
            notifyBottomReached();
        }
    }

    private void handleScrollUp(int dy) {
        if (dy < 0 && computeVerticalScrollOffset() == 0) {
            stopFling();
        }
    }

    /**
     * E.g. offset 1500 plus extent 500 against range 2000 gives 2000 >= 2000, so the view counts
     * as at the bottom.
     */
    private boolean isAtBottom() {
        int totalContentHeight = computeVerticalScrollRange();
        return computeVerticalScrollOffset()
                + computeVerticalScrollExtent() >= totalContentHeight;
    }

    private void notifyBottomReached() {
        // The fling scroller is aborted before the listener is called.
        if (null != scroller) {
            scroller.abortAnimation();
        }
        if (null != onScrolledToBottomListener) {
            onScrolledToBottomListener.onScrolledToBottom();
        }
    }

    /**
     * Reads, via reflection, the OverScroller of the superclass's view flinger so that a
     * fling can be aborted. This depends on the internal implementation of RecyclerView.
     *
     * @return the OverScroller object, or null if it can't be found.
     */
    private OverScroller getOverScroller() {
        OverScroller scroller = null;

        try {
            // The field is looked up on the direct superclass of the runtime class, which is
            // RecyclerView only for instances of this exact class.
            Field field = getClass().getSuperclass().getDeclaredField("mViewFlinger");
            field.setAccessible(true);
            // A missing field or class, or a failed cast, throws into the catch below, which
            // leaves the result null.
            Object viewFlinger = Class.forName("androidx.recyclerview.widget.RecyclerView$a0").cast(field.get(this));
            Field scrollerField = viewFlinger.getClass().getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scroller = (OverScroller) scrollerField.get(viewFlinger);
        } catch (Throwable t) {
        }

        return scroller;
    }

    private void stopFling() {
        if (null != scroller) {
            scroller.abortAnimation();
        }
    }

    /**
     * Replaces any previous listener; passing null stops notifications.
     */
    public void setOnScrolledToBottomListener(OnScrolledToBottomListener listener) {
        this.onScrolledToBottomListener = listener;
    }
}
