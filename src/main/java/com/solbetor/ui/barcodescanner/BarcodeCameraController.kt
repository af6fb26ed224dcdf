package com.solbetor.ui.barcodescanner

import android.hardware.Camera
import android.view.SurfaceHolder
import com.google.android.gms.common.images.Size
import java.io.IOException

/**
 * The back camera behind a barcode scanning screen: it shows the preview on the surface it is started with and hands
 * each preview frame (NV21, the preview's size) to the detector set on it; the flash is the camera's flash mode.
 */
@Suppress("DEPRECATION")
class BarcodeCameraController(private val overlay: GraphicOverlay) {

    /** Looks for a barcode in a preview frame: its luminance first, width x height bytes. */
    interface FrameDetector {
        fun detect(frame: ByteArray, width: Int, height: Int)
    }

    private var camera: Camera? = null
    private var detector: FrameDetector? = null
    private var flashMode: String? = null

    /** The preview's size once the camera is open, else null. */
    var previewSize: Size? = null
        private set

    fun setBarcodeDetector(detector: FrameDetector) {
        this.detector = detector
    }

    @Throws(IOException::class)
    fun start(holder: SurfaceHolder) {
        if (camera != null) return
        val opened = Camera.open() ?: throw IOException("No back camera")
        camera = opened
        val parameters = opened.parameters
        flashMode?.let { mode -> if (parameters.supportedFlashModes?.contains(mode) == true) parameters.flashMode = mode }
        opened.parameters = parameters
        val size = opened.parameters.previewSize
        previewSize = Size(size.width, size.height)
        opened.setPreviewDisplay(holder)
        opened.setPreviewCallback { data, _ ->
            val current = previewSize
            if (data != null && current != null) detector?.detect(data, current.width, current.height)
        }
        opened.startPreview()
        overlay.postInvalidate()
    }

    /** Camera.Parameters.FLASH_MODE_TORCH or FLASH_MODE_OFF; kept for a camera not open yet. */
    fun setFlashMode(mode: String) {
        flashMode = mode
        camera?.let { opened ->
            val parameters = opened.parameters
            if (parameters.supportedFlashModes?.contains(mode) == true) {
                parameters.flashMode = mode
                opened.parameters = parameters
            }
        }
    }

    fun release() {
        camera?.let { opened ->
            opened.setPreviewCallback(null)
            opened.stopPreview()
            opened.release()
        }
        camera = null
        previewSize = null
    }
}
