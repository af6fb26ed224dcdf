/*
 * Fills its bounds with a solid shape whose top edge is a zigzag. The amplitude and colour come
 * from styled attributes, and onDraw rebuilds one reused path on every draw.
 */
package com.solbetor.mobile.station.ui.list.rows.station.station

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import com.solbetor.mobile.station.RatingViewResources

class SawtoothView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val paint = Paint()
    private val path = Path()
    private var amplitude: Int = 0
    private var period: Int = 0
    private var color: Int = 0

    init {
        val array = context.theme.obtainStyledAttributes(attrs, RatingViewResources.SawtoothView, 0, 0)
        try {
            amplitude = array.getDimension(RatingViewResources.SawtoothView_amplitude, 0f).toInt()
            // One tooth spans two amplitudes, down and back up.
            period = amplitude * 2
            color = array.getColor(RatingViewResources.SawtoothView_sawToothColor, Color.BLACK)
        } finally {
            array.recycle()
        }
        applyPaint()
    }

    private fun applyPaint() {
        paint.isAntiAlias = true
        paint.color = color
    }

    override fun onDraw(canvas: Canvas) {
        path.reset()
        path.moveTo(0f, 0f)

        // The guard also keeps period non-zero for the modulo and division below. With amplitude 0
        // the top edge is flat.
        if (amplitude > 0) {
            val leftovers = width % period
            // For example, width 100 and amplitude 8 give period 16, leftovers 4 and spikeCount
            // 12. Vertices then sit at x = (8 + 4/12) * i for i = 1..11, about 8.33 apart, ending
            // near 91.7 before the line to the right edge.
            val spikeCount = width / period * 2

            // Odd vertices dip to y = amplitude and even ones return to 0. If width is less than
            // one period, spikeCount is 0 and no teeth are drawn.
            for (i in 1 until spikeCount) {
                path.lineTo(
                    (period / 2 + leftovers.toFloat() / spikeCount) * i,
                    if (i % 2 == 0) 0f else amplitude.toFloat()
                )
            }
        }

        // Closes the shape along the right, bottom and left edges so the area below the teeth is
        // filled.
        path.lineTo(width.toFloat(), 0f)
        path.lineTo(width.toFloat(), height.toFloat())
        path.lineTo(0f, height.toFloat())
        path.lineTo(0f, 0f)

        canvas.drawPath(path, paint)
    }
}
