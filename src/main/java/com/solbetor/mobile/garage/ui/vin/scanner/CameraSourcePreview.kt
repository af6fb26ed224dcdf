/*
 * Shows a camera preview on a full-size SurfaceView, and starts a CameraSource on it only once a
 * start has been requested and a live surface exists. start stores the source and raises
 * startRequested. surfaceCreated and each onLayout then call startIfReady, which starts the source
 * on the surface holder and clears the request. Permission and I/O failures during those deferred
 * starts are not thrown; they are reported through the two optional callbacks.
 */
package com.solbetor.mobile.garage.ui.vin.scanner

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.FrameLayout
import java.io.IOException

class CameraSourcePreview(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private val surfaceView: SurfaceView
    private var cameraSource: CameraSource? = null
    /**
     * Stays true until a start on the surface returns normally, so a start that throws is tried
     * again on the next layout or surface creation.
     */
    private var startRequested = false
    /**
     * Set by the surface callback and cleared when the surface is destroyed, so no start is
     * attempted without a surface.
     */
    private var surfaceAvailable = false
    var noCameraPermissionCallback: (() -> Any)? = null
    var cameraInitializationErrorCallback: (() -> Any)? = null

    init {
        surfaceView = SurfaceView(context).apply {
            holder.addCallback(SurfaceCallback())
        }
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        }
        surfaceView.layoutParams = params
        addView(surfaceView, params)
    }

    /**
     * Drops the source and both callbacks so the view keeps no references after release; a later
     * start needs a new source.
     */
    fun release() {
        cameraSource?.release()
        cameraSource = null
        noCameraPermissionCallback = null
        cameraInitializationErrorCallback = null
    }

    @Throws(IOException::class, SecurityException::class)
    fun start(cameraSource: CameraSource?) {
        // Passing null stops the current source before it is replaced with null, which leaves
        // nothing to start.
        if (cameraSource == null) {
            stop()
        }
        this.cameraSource = cameraSource
        if (cameraSource != null) {
            startRequested = true
            startIfReady()
        }
    }

    fun stop() {
        cameraSource?.stop()
    }

    // Starts the camera only once a start was requested and the surface exists
    @Throws(IOException::class, SecurityException::class)
    private fun startIfReady() {
        if (startRequested && surfaceAvailable) {
            cameraSource?.start(surfaceView.holder)
            startRequested = false
        }
    }

    @SuppressLint("MissingPermission")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        try {
            startIfReady()
        } catch (e: SecurityException) {
            noCameraPermissionCallback?.invoke()
        } catch (e: IOException) {
            cameraInitializationErrorCallback?.invoke()
        }
    }

    private inner class SurfaceCallback : SurfaceHolder.Callback {
        @SuppressLint("MissingPermission")
        override fun surfaceCreated(surface: SurfaceHolder) {
            surfaceAvailable = true
            try {
                startIfReady()
            } catch (e: SecurityException) {
                noCameraPermissionCallback?.invoke()
            } catch (e: IOException) {
                cameraInitializationErrorCallback?.invoke()
            }
        }

        override fun surfaceDestroyed(surface: SurfaceHolder) {
            surfaceAvailable = false
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
    }
}
