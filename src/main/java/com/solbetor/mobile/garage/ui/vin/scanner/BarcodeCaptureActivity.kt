/*
 * Shows a live camera preview that detects barcodes and hands a scanned value back to the calling
 * screen. Setup is driven by the presenter: after the views are initialized, it can call
 * initializeDetector with a validator and a parser. That call wires a BarcodeProcessor into a
 * BarcodeDetector and builds a CameraSource sized to the screen. onResume starts that source in
 * the CameraSourcePreview, and onPause stops it. Detected values reach the presenter on the UI
 * thread, and the presenter ends the scan with finishWithBarcode or cancelScan, or reports errors.
 */
package com.solbetor.mobile.garage.ui.vin.scanner

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.BuildUtils
import com.solbetor.mobile.common.utils.SettingsNavigator
import com.solbetor.mobile.common.utils.ToastFactory
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.google.android.material.appbar.AppBarLayout
import java.io.IOException
import javax.inject.Inject
import unnamed.AnalyticsSource
import unnamed.LayoutIds3
import unnamed.StringIds2
import unnamed.ViewIds3

class BarcodeCaptureActivity : BaseActivity(), BarcodeCaptureView {
    @Inject
    lateinit var presenter: BarcodeCapturePresenter

    /**
     * Stays null until initializeDetector gets past the isOperational check. It is reset to null
     * if starting fails, and startCameraSource does nothing while it is null.
     */
    private var cameraSource: CameraSource? = null
    private var barcodeDetector: BarcodeDetector? = null
    private var processor: Detector.Processor<Barcode>? = null

    override val analyticsSource: AnalyticsSource
        get() = this

    override val analyticsContext: String
        get() = "Garage"

    override val screenName: String?
        get() = "BARCODE_CAPTURE"

    override fun getLayoutId() = LayoutIds3.activity_barcode_capture

    override fun getAppBarLayout(): AppBarLayout? = null

    override fun getToolbar(): Toolbar? = null

    override fun onInitializeViews() {
        super.onInitializeViews()
        presenter.onViewsInitialized()
    }

    /**
     * Restarts the camera.
     */
    override fun onResume() {
        super.onResume()

        startCameraSource()
    }

    /**
     * Stops the camera.
     */
    override fun onPause() {
        super.onPause()
        findViewById<CameraSourcePreview>(ViewIds3.cameraPreview)?.stop()
    }

    /**
     * Releases the resources associated with the camera source, the associated detector, and the
     * rest of the processing pipeline.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Each release is skipped through a safe call when its object was never created, for
        // example when initializeDetector was never called.
        findViewById<CameraSourcePreview>(ViewIds3.cameraPreview)?.release()
        barcodeDetector?.release()
        processor?.release()
    }

    override fun initializeDetector(validator: Function1<String, Boolean>, parser: Function1<String, String>) {
        // The detection callback is moved onto the UI thread with runOnUiThread before it reaches
        // the presenter, because the presenter's reactions change views or finish the activity.
        processor = BarcodeProcessor({ barcodeValue ->
            runOnUiThread {
                presenter.onBarcodeDetected(barcodeValue)
            }
        }, validator, parser)

        barcodeDetector = BarcodeDetector.Builder(this)
                .build()
        // The processor is attached before the detector is handed to the camera source, so every
        // frame the source feeds in reaches the validator and parser.
        barcodeDetector?.setProcessor(processor)

        // If the detector is not operational, the method returns before any camera source is
        // built. cameraSource therefore stays null, and later resumes start nothing.
        if (barcodeDetector?.isOperational == false) {
            presenter.onCameraError()
            return
        }

        // The requested preview size is the full display in pixels, for example 1080 by 2340 on a
        // screen of that size.
        val width = resources.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels
        val builder = CameraSource.Builder(applicationContext, barcodeDetector)
        builder.setFacing(0)
        builder.setRequestedPreviewSize(width, height)
        builder.setRequestedFps(15f)
        builder.setFocusMode("continuous-picture")
        cameraSource = builder.build()
        val cameraPreview = findViewById<CameraSourcePreview>(ViewIds3.cameraPreview)
        // A missing permission and a failed initialization are both reported by the preview
        // through these callbacks, and both map to the same presenter error.
        cameraPreview.noCameraPermissionCallback = {
            presenter.onCameraError()
        }
        cameraPreview.cameraInitializationErrorCallback = {
            presenter.onCameraError()
        }
    }

    /**
     * Starts or restarts the camera source, if it exists.
     */
    @SuppressLint("MissingPermission")
    @Throws(SecurityException::class)
    private fun startCameraSource() {
        // The mutable field is copied to a local so that the null check still holds for the start
        // call.
        val code = cameraSource
        if (code != null) {
            try {
                findViewById<CameraSourcePreview>(ViewIds3.cameraPreview)?.start(code)
            } catch (e: IOException) {
                cameraSource?.release()
                cameraSource = null
                presenter.onCameraError()
            }
        }
    }

    /**
     * Returns the scanned barcode value to the calling Activity.
     */
    override fun finishWithBarcode(barcode: String) {
        val intent = Intent()
        // The "BARCODE_VALUE" key must match the extra that VinActivity reads for request 7878.
        intent.putExtra("BARCODE_VALUE", barcode)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun hasCameraPermission() = SettingsNavigator.hasCameraPermission(this)

    override fun isDeviceSupported() = BuildUtils.isDeviceSupported()

    override fun cancelScan() {
        // No intent is attached, and VinActivity ignores results that are not RESULT_OK.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun showScanError() {
        ToastFactory.INSTANCE.showToast(this, getString(StringIds2.barcode_scan_error), Toast.LENGTH_LONG)
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, BarcodeCaptureActivity::class.java)
    }
}
