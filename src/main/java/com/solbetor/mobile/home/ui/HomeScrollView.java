/*
 * Polls the scroll offset every 100 ms after startScrollCheck: it seeds lastScrollY and posts
 * scrollCheckTask, which reposts itself for as long as the offset keeps changing.
 */
package com.solbetor.mobile.home.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.solbetor.mobile.common.ui.views.GbNestedScrollView;

public class HomeScrollView extends GbNestedScrollView {

    private final int scrollDelayMs = 100;
    private OnScrollStoppedListener scrollStoppedListener;
    private Runnable scrollCheckTask;
    private int lastScrollY;

    public HomeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollCheckTask = () -> {
            int currentY = getScrollY();
            // The same offset at two checks 100 ms apart counts as stopped. The task then returns
            // without reposting, which ends the polling whether or not a listener is set.
            if (lastScrollY - currentY == 0) {
                // Scrolling has stopped
                if (scrollStoppedListener != null) {
                    return;
                }
            } else {
                lastScrollY = getScrollY();
                postDelayed(scrollCheckTask, scrollDelayMs);
            }
        };
    }

    public void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
        this.scrollStoppedListener = listener;
    }

    /**
     * Each call posts another check; checks already pending are not removed.
     */
    public final void startScrollCheck() {
        lastScrollY = getScrollY();
        postDelayed(scrollCheckTask, scrollDelayMs);
    }


    public static void noOp() { }

    /**
     * Interface for listening to a scroll stop event
     */
    public interface OnScrollStoppedListener {
    }
}
