/*
 * Slides the child view down out of sight when nested content scrolls down and back into place
 * when it scrolls up. onStartNestedScroll accepts only vertical nested scrolls, and onNestedScroll
 * then turns the sign of the consumed vertical distance into a direction for updateVisibility. The
 * hidden flag makes sure an animation starts only when the direction changes. slideTo reuses one
 * animator, which moves the child by its own height to hide it or back to zero to show it.
 */
package com.solbetor.ui.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.WindowInsetsCompat;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class DefaultScrollingBehavior extends CoordinatorLayout.Behavior {

    /**
     * Running total of unconsumed vertical scroll, reset to zero whenever the scroll sign
     * reverses.
     */
    private int unconsumedScrollY = 0;
    private ViewPropertyAnimatorCompat animator;
    /**
     * Static, so one interpolator instance is shared by every instance of this behavior.
     */
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * Running total of pre-scroll dy in the current direction, reset on a reversal in
     * onNestedPreScroll.
     */
    private int scrollY = 0;
    /**
     * True while the child is translated out of view; updateVisibility reads it so that repeated
     * events in one direction do not restart the animation.
     */
    private boolean hidden = false;

    public DefaultScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultScrollingBehavior() {
        super();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout coordinatorLayout, View child,
                                   WindowInsetsCompat insets) {
       return super.onApplyWindowInsets(coordinatorLayout, child, insets);
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY, boolean consumed) {
        super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);


        int direction = velocityY > 0 ? 1 : velocityY == 0 ? 0 : -1;

        // Returning false leaves the fling unconsumed, so the scrolling target still flings
        // normally.
        return false;

    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);

        // A change of sign resets the total before adding, e.g. scrollY -30 followed by dy 10
        // gives 0 and then 10, not -20.
        if (dy > 0 && scrollY < 0)
            scrollY = 0;
        else if (dy < 0 && scrollY > 0)
            scrollY = 0;

        scrollY += dy;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);


        // Uses the same sign-reset rule as scrollY: a total of 40 followed by dyUnconsumed -5
        // becomes 0 and then -5.
        if (dyUnconsumed > 0 && unconsumedScrollY < 0)
            unconsumedScrollY = 0;
        else if (dyUnconsumed < 0 && unconsumedScrollY > 0)
            unconsumedScrollY = 0;

        unconsumedScrollY += dyUnconsumed;

        // -1: scrolling towards the top shows the view, 1: scrolling down hides it
        if (dyConsumed < 0) {
            updateVisibility(child, -1);
        } else if (dyConsumed > 0) {
            updateVisibility(child, 1);
        }

    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout parent, View child) {
        return super.onSaveInstanceState(parent, child);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
       // A scroll that is only horizontal returns false, so this behavior gets no further nested
       // callbacks for that gesture.
       return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
    }

    /**
     * setupAnimator cancels any slide still running, so a reversal mid-slide animates from the
     * current translation to the new target.
     */
    private void slideTo(View view, int yValue) {
        setupAnimator(view);
        animator.translationY(yValue);
        animator.start();
    }


    /**
     * The first call binds the animator to the given view with a 300 ms duration and the shared
     * interpolator. Later calls only cancel it, and it stays bound to the view from that first
     * call.
     */
    private void setupAnimator(View view) {
        if (animator == null) {
            animator = ViewCompat.animate(view);
            animator.setDuration(300).setInterpolator(interpolator);
            return;
        }
        animator.setDuration(300).cancel();
    }
    /**
     * Direction -1 shows the child and 1 hides it by translating down by view.getHeight(). Several
     * downward events in a row start only one hide animation, because hidden is already true after
     * the first.
     */
    private void updateVisibility(View view, int direction) {
        if (direction == -1 && hidden) {
            hidden = false;
            slideTo(view, 0);
        } else if (direction == 1 && !hidden) {
            hidden = true;
            slideTo(view, view.getHeight());
        }
    }
}
