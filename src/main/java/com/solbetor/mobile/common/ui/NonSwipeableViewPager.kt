/*
 * A ViewPager that ignores swipes, touches, key paging and horizontal-scroll queries, so pages
 * change only when code sets the current item.
 */
package com.solbetor.mobile.common.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NonSwipeableViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {
    /**
     * Returning false tells parents and nested scrollers that this pager has nothing to scroll
     * horizontally.
     */
    override fun canScrollHorizontally(direction: Int): Boolean = false

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun executeKeyEvent(event: KeyEvent): Boolean {
        return false
    }
}
