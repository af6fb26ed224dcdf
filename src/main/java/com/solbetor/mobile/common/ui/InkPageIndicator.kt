/*
 * Dot count comes from the pager adapter's count, and the filled dot is the pager's current item.
 * setViewPager registers this view as the pager's page-change listener, and each page selection
 * redraws it. Subclasses can override pageCount and currentPage.
 */
package com.solbetor.mobile.common.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/** A row of dots under a ViewPager, one per page; the current page's dot is filled darker. */
open class InkPageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle), ViewPager.OnPageChangeListener {
    /**
     * 4dp and 8dp are converted to pixels, so at density 2 the radius is 8px and the gap 16px.
     */
    private val radius = 4 * resources.displayMetrics.density
    private val gap = 8 * resources.displayMetrics.density
    /**
     * Both paints are black: the unselected dot is at alpha 0x4D and the selected dot at 0xCC.
     */
    private val unselected = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x4D000000 }
    private val selected = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xCC000000.toInt() }
    private var pager: ViewPager? = null

    fun setViewPager(viewPager: ViewPager) {
        // Detaching from the old pager stops it sending page events here.
        pager?.removeOnPageChangeListener(this)
        pager = viewPager.also { it.addOnPageChangeListener(this) }
        // The measured width depends on the page count, so the view is laid out again.
        requestLayout()
    }

    /**
     * With no pager or no adapter this is 0, so the view measures only its padding and draws no
     * dots.
     */
    protected open val pageCount get() = pager?.adapter?.count ?: 0

    /**
     * Without a pager this is null, so no page matches it.
     */
    protected open val currentPage get() = pager?.currentItem

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For 3 pages at density 2, the width is 3*16 + 2*16 = 80px plus padding.
        val width = (pageCount * 2 * radius + (pageCount - 1).coerceAtLeast(0) * gap).toInt() + paddingLeft + paddingRight
        val height = (2 * radius).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val count = pageCount
        // For 3 pages in a 100px view, start is (100-80)/2 + 8 = 18, so the dot centres are at 18,
        // 50 and 82.
        val start = (width - (count * 2 * radius + (count - 1).coerceAtLeast(0) * gap)) / 2 + radius
        for (page in 0 until count) {
            canvas.drawCircle(start + page * (2 * radius + gap), height / 2f, radius,
                if (page == currentPage) selected else unselected)
        }
    }

    /**
     * Only a selection triggers a redraw, so the fill jumps to the new dot rather than sliding
     * with the scroll.
     */
    override fun onPageSelected(position: Int) = invalidate()

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
