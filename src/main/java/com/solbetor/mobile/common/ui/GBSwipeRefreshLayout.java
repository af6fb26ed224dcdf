/*
 * Holds back a refreshing state until the layout has been measured once. A call before then is
 * stored, and the first measure applies the last stored value. Calls made after that go straight
 * to SwipeRefreshLayout.
 */
package com.solbetor.mobile.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class GBSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Flips to true on the first measure and never goes back.
     */
    private boolean measured = false;
    private boolean pendingRefreshing = false;

    public GBSwipeRefreshLayout(Context context) {
        super(context);
    }

    public GBSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!measured) {
            measured = true;
            setRefreshing(pendingRefreshing);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (measured) {
            super.setRefreshing(refreshing);
        } else {
            pendingRefreshing = refreshing;
        }
    }
}
