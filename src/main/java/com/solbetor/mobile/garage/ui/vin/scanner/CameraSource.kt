package com.solbetor.mobile.garage.ui.vin.scanner

import android.content.Context
import android.hardware.Camera
import android.view.SurfaceHolder
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import java.io.IOException

/**
 * The device camera's preview on a surface, each preview frame handed to [detector]. Built with
 * the facing, preview size, frame rate and focus mode asked for (the camera keeps its own where
 * it has no such setting).
 */
@Suppress("DEPRECATION")
class CameraSource private constructor(
    private val detector: Detector<*>,
    private val facing: Int,
    private val width: Int,
    private val height: Int,
    private val fps: Float,
    private val focusMode: String?
) {
    private var camera: Camera? = null

    /** Opens the camera and starts its preview on [holder]. */
    @Throws(IOException::class)
    fun start(holder: SurfaceHolder): CameraSource {
        if (camera != null) return this
        val id = (0 until Camera.getNumberOfCameras()).firstOrNull { id ->
            Camera.CameraInfo().also { Camera.getCameraInfo(id, it) }.facing == facing
        } ?: throw IOException("No camera facing $facing")
        val camera = Camera.open(id) ?: throw IOException("Camera $id could not be opened")
        try {
        val parameters = camera.parameters
        parameters.supportedPreviewSizes?.minByOrNull { Math.abs(it.width - width) + Math.abs(it.height - height) }
            ?.let { parameters.setPreviewSize(it.width, it.height) }
        parameters.supportedPreviewFpsRange?.minByOrNull { Math.abs(it[1] - fps * 1000) }
            ?.let { parameters.setPreviewFpsRange(it[0], it[1]) }
        if (parameters.supportedFocusModes?.contains(focusMode) == true) parameters.focusMode = focusMode
        camera.parameters = parameters
        camera.setPreviewDisplay(holder)
        camera.setPreviewCallback { data, cam ->
            val size = cam.parameters.previewSize
            detector.receiveFrame(Frame(data, size.width, size.height))
        }
        camera.startPreview()
        } catch (e: Throwable) {
            camera.setPreviewCallback(null)
            camera.release()
            throw e
        }
        this.camera = camera
        return this
    }

    /** Stops the preview and frees the camera; start() opens it again. */
    fun stop() {
        camera?.apply {
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }

    /** Stops the camera and releases the detector. */
    fun release() {
        stop()
        detector.release()
    }

    class Builder(context: Context, private val detector: Detector<*>?) {
        private var facing = Camera.CameraInfo.CAMERA_FACING_BACK
        private var width = 1024
        private var height = 768
        private var fps = 30f
        private var focusMode: String? = null

        fun setFacing(facing: Int) = apply { this.facing = facing }

        fun setRequestedPreviewSize(width: Int, height: Int) = apply { this.width = width; this.height = height }

        fun setRequestedFps(fps: Float) = apply { this.fps = fps }

        fun setFocusMode(mode: String) = apply { focusMode = mode }

        fun build() = CameraSource(detector ?: throw IllegalArgumentException("No detector"), facing, width, height, fps, focusMode)
    }
}
