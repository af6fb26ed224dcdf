/*
 * Shows a camera preview on a SurfaceView and sizes its child views to the camera's aspect ratio.
 * Starting the camera needs two things: a start request and a live surface. start sets the request
 * and the surface callback sets the surface flag, and each one then calls tryStartCamera, as does
 * every layout pass. tryStartCamera acts only when both flags are set, whichever comes second.
 * stop releases the controller and drops the pending request.
 */
package com.solbetor.mobile.savings.enrollment.licensescanner

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout

import com.solbetor.mobile.common.utils.ErrorReporter
import com.solbetor.mobile.savings.ViewIds
import com.solbetor.ui.barcodescanner.BarcodeCameraController
import com.solbetor.ui.barcodescanner.CameraUtils
import com.solbetor.ui.barcodescanner.GraphicOverlay
import com.google.android.gms.common.images.Size

import java.io.IOException

class CameraSourcePreview(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Added in init, so the surface is the first child; its callback owns surfaceAvailable.
     */
    private val surfaceView: SurfaceView = SurfaceView(context).apply {
        holder.addCallback(SurfaceCallback())
    }
    private var overlay: GraphicOverlay? = null

    private var cameraSource: BarcodeCameraController? = null

    private var startPending: Boolean = false
    private var surfaceAvailable: Boolean = false

    /**
     * Last known camera size; it is kept after stop, so layout still uses it when no controller is
     * set.
     */
    private var previewSize: Size? = null

    init {
        addView(surfaceView)
    }

    @Throws(IOException::class)
    private fun tryStartCamera() {
        if (startPending && surfaceAvailable) {
            cameraSource?.start(surfaceView.holder)

            // The preview size may be known only after starting, so layout runs again to apply the
            // new ratio.
            requestLayout()

            overlay?.let { graphicOverlay ->
                cameraSource?.let { graphicOverlay.setCameraInfo(it) }
                graphicOverlay.clear()
            }

            // Cleared last, so if starting throws, the request stays pending and the next layout
            // or surface creation tries again.
            startPending = false
        }
    }

    @Throws(IOException::class)
    fun start(cameraSource: BarcodeCameraController) {
        this.cameraSource = cameraSource

        startPending = true
        tryStartCamera()
    }

    /**
     * Does nothing when no controller is set; surfaceAvailable is left to the surface callback.
     */
    fun stop() {
        cameraSource?.let { camera ->
            camera.release()

            this.cameraSource = null

            startPending = false
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Stays null if the layout has no overlay child, and the overlay steps are then skipped.
        overlay = findViewById(ViewIds.cameraGraphicOverlay)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val width = right - left
        val height = bottom - top

        cameraSource?.previewSize?.let {
            previewSize = it
        }

        val size = previewSize
        val ratio: Float
        ratio = if (size != null) {
            val portraitMode = CameraUtils.isPortraitMode(context)
            // Example: a 1280x720 camera size in portrait gives a ratio of 720/1280 = 0.5625.
            if (portraitMode) {
                size.height.toFloat() / size.width.toFloat()
            } else {
                size.width.toFloat() / size.height.toFloat()
            }
        } else {
            // With no size known, the ratio matches the view, so the children fill it exactly.
            width.toFloat() / height.toFloat()
        }

        val adjustedHeight = (width / ratio).toInt()
        // Content shorter than the view is pinned to the top, with the gap below it.
        if (adjustedHeight <= height) {
            for (i in 0 until childCount) {
                getChildAt(i).layout(0, 0, width, adjustedHeight)
            }
        } else {
            // Example: a 1080-wide view with ratio 0.5625 gives adjustedHeight 1920; if the view
            // is 1600 tall, yOff is 160 and children span -160 to 1760.
            val yOff = (adjustedHeight - height) / 2
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // This child keeps the visible bounds; the others are cropped around the center.
                if (child.id == ViewIds.visibleAreaView) {
                    child.layout(0, 0, width, height)
                } else {
                    child.layout(
                        0,
                        -yOff,
                        width,
                        height + yOff
                    )
                }
            }
        }

        // Layout is one more chance to start; a failure is logged here instead of being passed up
        // through layout.
        try {
            tryStartCamera()
        } catch (e: IOException) {
            ErrorReporter.logException(e)
        }
    }

    private inner class SurfaceCallback : SurfaceHolder.Callback {
        override fun surfaceCreated(surface: SurfaceHolder) {
            surfaceAvailable = true
            try {
                tryStartCamera()
            } catch (e: IOException) {
                // The IOException is wrapped into a new Exception whose message carries its text.
                ErrorReporter.logException(Exception("Could not start camera source $e"))
            }
        }

        override fun surfaceDestroyed(surface: SurfaceHolder) {
            // Only the flag changes; a running camera is not stopped here, and a pending start
            // waits for the next surfaceCreated.
            surfaceAvailable = false
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            // no-op
        }
    }
}
