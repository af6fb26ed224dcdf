/*
 * A ScrollView that also passes every touch event to a GestureDetectorCompat before its normal
 * ScrollView handling. This covers both the events it intercepts from child views and the ones it
 * handles itself. The detector's return value is not used, so scrolling and interception follow
 * ScrollView's own results. A listener can be stored through setOnScrollListener.
 */
package com.solbetor.mobile.station.ui.reporting;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class GbScrollView extends ScrollView {
    /**
     * Built in the three-argument constructor around gestureListener, which is already initialized
     * before the constructor body runs.
     */
    private GestureDetectorCompat gestureDetector;
    private OnScrollListener scrollListener;

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public final boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public final void onShowPress(MotionEvent e) {

        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A movement counts as vertical when the absolute Y distance is larger than the X
            // distance, for example distanceY 12 against distanceX 3. Every path returns false.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                if (scrollListener != null) {
                    final OnScrollListener scrollListener = GbScrollView.this.scrollListener;
                }
                return false;
            }
            return false;
        }

        @Override
        public final void onLongPress(MotionEvent e) {

        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    /**
     * Both constructors take an AttributeSet, which is the form layout inflation uses.
     */
    public GbScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GbScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
    }

    /**
     * Interface for handling the scroll events that come from this view
     */
    public interface OnScrollListener {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        this.gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepted events also go to the detector, so it sees gestures that begin over child
        // views.
        this.gestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }
}
