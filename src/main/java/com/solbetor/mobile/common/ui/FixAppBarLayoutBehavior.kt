/*
 * Stops a fling-driven nested scroll once the app bar has reached the edge it is moving toward.
 * Both nested scroll callbacks let the base behavior move the bar first. They then pass their
 * vertical delta to stopNestedScrollAtEdge, which reads the updated offset.
 */
package com.solbetor.mobile.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.ViewCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

class FixAppBarLayoutBehavior(context: Context?, attrs: AttributeSet?) : AppBarLayout.Behavior(context, attrs) {
    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
        stopNestedScrollAtEdge(dyUnconsumed, child, target, type)
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        stopNestedScrollAtEdge(dy, child, target, type)
    }

    private fun stopNestedScrollAtEdge(dy: Int, appBarLayout: AppBarLayout, target: View, type: Int) {
        // Only non-touch (fling) scrolls are stopped, and drags under the finger pass through
        // unchanged.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            val currentVerticalOffset = topAndBottomOffset
            // Offset 0 means fully expanded, so further upward scrolling is stopped. With
            // totalScrollRange 200, offset -200 and dy 15, the bar is fully collapsed and downward
            // scrolling is stopped.
            if (dy < 0 && currentVerticalOffset == 0) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH)
            } else if (dy > 0 && currentVerticalOffset == -appBarLayout.totalScrollRange) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH)
            }
        }
    }
}
