/*
 * Drives an ink page indicator from a ViewPager2. The dot count comes from the pager adapter's
 * item count and the filled dot from the pager's current item. Each page selection redraws the
 * view.
 */
package com.solbetor.mobile.common.ui

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager2.widget.ViewPager2

/** [InkPageIndicator] for a ViewPager2: one dot per page, the current page's dot filled darker. */
class InkPageIndicatorViewPagerTwo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    InkPageIndicator(context, attrs, defStyle) {
    private var pager: ViewPager2? = null
    private val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) = invalidate()
    }

    fun setViewPager(viewPager: ViewPager2) {
        // Unregisters from the previous pager first, so swapping pagers stops redraws caused by
        // the old one.
        pager?.unregisterOnPageChangeCallback(callback)
        pager = viewPager.also { it.registerOnPageChangeCallback(callback) }
        requestLayout()
    }

    /**
     * Zero while no pager or no adapter is set.
     */
    override val pageCount get() = pager?.adapter?.itemCount ?: 0

    override val currentPage get() = pager?.currentItem
}
