package com.solbetor.mobile.common.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2

/** [InkPageIndicator] for a ViewPager2: one dot per page, the current page's dot filled darker. */
class InkPageIndicatorViewPagerTwo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {
    private val radius = 4 * resources.displayMetrics.density
    private val gap = 8 * resources.displayMetrics.density
    private val unselected = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x4D000000 }
    private val selected = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xCC000000.toInt() }
    private var pager: ViewPager2? = null
    private val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) = invalidate()
    }

    fun setViewPager(viewPager: ViewPager2) {
        pager?.unregisterOnPageChangeCallback(callback)
        pager = viewPager.also { it.registerOnPageChangeCallback(callback) }
        requestLayout()
    }

    private val pageCount get() = pager?.adapter?.itemCount ?: 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (pageCount * 2 * radius + (pageCount - 1).coerceAtLeast(0) * gap).toInt() + paddingLeft + paddingRight
        val height = (2 * radius).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val count = pageCount
        val start = (width - (count * 2 * radius + (count - 1).coerceAtLeast(0) * gap)) / 2 + radius
        for (page in 0 until count) {
            canvas.drawCircle(start + page * (2 * radius + gap), height / 2f, radius,
                if (page == pager?.currentItem) selected else unselected)
        }
    }
}
