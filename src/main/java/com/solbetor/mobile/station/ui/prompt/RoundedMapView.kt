/*
 * Map view that clips its content to a rounded rectangle and draws a stroked rounded border on
 * top. Stroke colour, width and corner radius are read once from styled attributes in the
 * constructor and copied into the paint, the bounds are refreshed after each layout, and
 * dispatchDraw combines them between a canvas save and restore.
 */
package com.solbetor.mobile.station.ui.prompt

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.solbetor.mobile.station.StationStyleables
import com.google.android.gms.maps.MapView

// Map view clipped to rounded corners with a stroked border
class RoundedMapView : MapView {

    /**
     * Requires a non-null attribute set, so the view cannot be built from code alone; missing
     * attributes default to black, width 0 and radius 0.
     */
    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int = 0):
            super(context, attributeSet, defStyle) {
        val array = context.theme.obtainStyledAttributes(attributeSet, StationStyleables.RoundedMapView, 0, 0)

        try {
            strokeColor = array.getColor(StationStyleables.RoundedMapView_strokeColor, Color.BLACK)
            // Dimensions are truncated to whole pixels, so 2.5px becomes 2.
            strokeWidth = array.getDimension(StationStyleables.RoundedMapView_strokeWidth, 0F).toInt()
            cornerRadius = array.getDimension(StationStyleables.RoundedMapView_cornerRadius, 0F).toInt()
        } finally {
            array.recycle()
        }

        // The paint is set only here, so later changes to the fields are not applied.
        configurePaint()
    }

    private val paint = Paint()
    private val bounds = RectF()
    private val clipPath = Path()
    /**
     * Property initializers run before the constructor body, so these zeros are overwritten by the
     * attribute values.
     */
    private var strokeColor: Int = 0
    private var strokeWidth: Int = 0
    private var cornerRadius: Int = 0

    private fun configurePaint() {
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.color = strokeColor
        // A width of 0 makes Paint draw a one-pixel hairline, so the default still shows a thin
        // black border.
        paint.strokeWidth = strokeWidth.toFloat()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // save returns the depth that restoreToCount goes back to, removing the clip afterwards.
        val checkpoint = canvas.save()

        clipPath.reset()
        // A radius of 0 gives a plain rectangle.
        clipPath.addRoundRect(bounds, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        // Drawn after the children so the border lies over the map; the stroke is centred on the
        // edge and still clipped, so a width of 8 shows only 4 pixels.
        canvas.drawRoundRect(bounds, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)

        canvas.restoreToCount(checkpoint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Bounds are local to the view; until the first layout they are empty and nothing is
        // shown.
        bounds.set(0F, 0F, width.toFloat(), height.toFloat())
    }
}
