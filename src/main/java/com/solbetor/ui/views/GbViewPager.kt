/*
 * Feeds every touch to a GestureDetector before the normal pager handling. Swiping therefore keeps
 * working, while a confirmed single tap reports the current item to the listener.
 */
package com.solbetor.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A pager whose pages can be tapped: a tap on the page shown is reported with its position. */
open class GbViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    interface OnViewPagerClickListener {
        fun onPageClicked(position: Int)
    }

    private var clickListener: OnViewPagerClickListener? = null

    private val taps = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returns false when no listener is set; the reported position is the current item, not
        // the page under the finger.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean =
            clickListener?.let { it.onPageClicked(currentItem); true } ?: false
    })

    fun setOnViewPagerClickListener(listener: OnViewPagerClickListener?) {
        clickListener = listener
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        taps.onTouchEvent(ev)
        return super.onTouchEvent(ev)
    }
}
