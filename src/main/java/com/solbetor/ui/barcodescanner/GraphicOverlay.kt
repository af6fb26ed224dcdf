package com.solbetor.ui.barcodescanner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A view which renders a series of custom graphics to be overlaid on top of an associated preview
 * (i.e., the camera preview). The creator can add graphics objects and remove them.
 *
 *
 * Supports scaling of the graphics relative the camera's preview properties. The idea is that
 * detection items are expressed in terms of a preview size, but need to be scaled up to the full
 * view size.
 *
 *
 * [translateX], [translateY] and [translateRect] convert from the preview's coordinate system
 * to the view coordinate system.
 */
class GraphicOverlay constructor(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * Guards graphics: clear and addGraphic may run off the UI thread (clear uses postInvalidate)
     * while onDraw iterates.
     */
    private val lock = Any()
    private var previewWidth: Int = 0
    /**
     * Stays 1 until a preview size is known and a draw has run, so translate calls return
     * coordinates unchanged until then.
     */
    private var scaleX = 1.0f
    private var previewHeight: Int = 0
    private var scaleY = 1.0f
    private val graphics = ArrayList<Graphic>()
    /**
     * Base class for a custom graphics object to be rendered within the graphic overlay. Subclass
     * this and implement the [Graphic.draw] method to define the
     * graphics element. Add instances to the overlay using [GraphicOverlay.addGraphic].
     */
    abstract class Graphic protected constructor(
        /**
         * Returns the overlay this graphic belongs to.
         */
        protected val overlay: GraphicOverlay
    ) {
        protected val context: Context = overlay.context
        /**
         * Draw the graphic on the supplied canvas.
         *
         *
         * @param canvas drawing canvas
         */
        abstract fun draw(canvas: Canvas)
    }

    /**
     * Removes all graphics from the overlay.
     */
    fun clear() {
        synchronized(lock) {
            graphics.clear()
        }
        postInvalidate()
    }

    /**
     * Adds a graphic to the overlay.
     */
    fun addGraphic(graphic: Graphic) {
        synchronized(lock) {
            // No invalidate here, so a new graphic shows only on the next redraw.
            graphics.add(graphic)
        }
    }

    /**
     * Adjusts the x coordinate from the preview's coordinate system to the view coordinate
     * system.
     */
    fun translateX(x: Float): Float {
        // scaleX is refreshed only in onDraw, so calls before the first draw use the previous
        // factor.
        return x * scaleX
    }

    /**
     * Adjusts the y coordinate from the preview's coordinate system to the view coordinate system.
     */
    fun translateY(y: Float): Float {
        return y * scaleY
    }

    /**
     * Adjusts the bounding box of the supplied bounding box coordinates from the preview scale to
     * the view scale. Returns a bounding box which can be used to draw into the given view
     * coordinates.
     */
    fun translateRect(rect: Rect): RectF {
        return RectF(
            translateX(rect.left.toFloat()),
            translateY(rect.top.toFloat()),
            translateX(rect.right.toFloat()),
            translateY(rect.bottom.toFloat())
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Skips the division while no preview size is set. Example: a view 1080 wide over a
        // preview 480 wide gives scaleX = 2.25.
        if (previewWidth > 0 && previewHeight > 0) {
            scaleX = width.toFloat() / previewWidth.toFloat()
            scaleY = height.toFloat() / previewHeight.toFloat()
        }

        synchronized(lock) {
            graphics.forEach {
                // Drawn in insertion order, so later graphics paint over earlier ones.
                it.draw(canvas)
            }
        }
    }

    /**
     * Sets the camera preview size, which informs how to transform image coordinates later.
     */
    fun setCameraInfo(cameraSource: BarcodeCameraController) {
        // A null preview size keeps the previous dimensions.
        cameraSource.previewSize?.let {
            // In portrait the preview's width and height are swapped: a 640x480 preview becomes
            // 480 wide and 640 high.
            if (CameraUtils.isPortraitMode(context)) {
                previewWidth = it.height
                previewHeight = it.width
            }
            else {
                previewWidth = it.width
                previewHeight = it.height
            }
        }
    }
}
