/*
 * Draws a string resource along a circle with a 50 dp radius, using filled, anti-aliased 10 dp
 * text in a fixed colour. The path is cleared and rebuilt on every draw, so it follows size
 * changes.
 */
package com.solbetor.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.ui.DrawableRes
import com.solbetor.ui.StringRes

class CircleTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val paint: Paint = Paint()
    private val path = Path()

    init {
        paint.isAntiAlias = true
        paint.color = ContextCompat.getColor(context, DrawableRes.circle_text)
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.textSize = RxUtils.dpToPx(10).toFloat()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        path.reset()
        // Both centre coordinates use width / 2. For example, a 300 px wide view gets its centre
        // at (150, 150), so the circle sits at the top of a view that is taller than it is wide.
        path.addCircle((width / 2).toFloat(), (width / 2).toFloat(), RxUtils.dpToPx(50).toFloat(), Path.Direction.CW)
        // The text starts 490 px along the path with no offset from it.
        canvas?.drawTextOnPath(context.getString(StringRes.circle_text), path, 490f, 0f, paint)
    }
}
