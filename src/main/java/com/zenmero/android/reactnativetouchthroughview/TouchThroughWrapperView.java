/*
 * Decides at each touch-down whether the whole gesture passes through the wrapper.
 * dispatchTouchEvent hit-tests the touch point against the visible descendants. While initialize()
 * has been called and cleanup() has not, a hit on a TouchThroughView makes every event of that
 * gesture report as unhandled. The views beneath the wrapper can then take it.
 */
package com.zenmero.android.reactnativetouchthroughview;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.views.view.ReactViewGroup;

/**
 * Holds the touch-through areas: while initialized, a touch that starts in one of them is not
 * taken, so it reaches the views beneath the wrapper.
 */
public class TouchThroughWrapperView extends ReactViewGroup {
    private boolean active;
    /**
     * Set on ACTION_DOWN and kept for the gesture's later move and up events, so a gesture is
     * never split between the wrapper and what lies beneath it.
     */
    private boolean touchingThrough;

    public TouchThroughWrapperView(Context context) {
        super(context);
    }

    public void initialize() {
        active = true;
    }

    public void cleanup() {
        active = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates match the screen-based rects from getGlobalVisibleRect, so
            // children at any depth are compared in the same space.
            touchingThrough = active && inTouchThroughView(this, (int) event.getRawX(), (int) event.getRawY());
        }
        if (touchingThrough) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    private static boolean inTouchThroughView(ViewGroup group, int x, int y) {
        Rect bounds = new Rect();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Skips children that are hidden, fully clipped, or not under the point; a visible
            // ViewGroup that contains the point is searched in turn.
            if (child.getVisibility() != VISIBLE || !child.getGlobalVisibleRect(bounds) || !bounds.contains(x, y)) continue;
            if (child instanceof TouchThroughView) return true;
            if (child instanceof ViewGroup && inTouchThroughView((ViewGroup) child, x, y)) return true;
        }
        return false;
    }
}
