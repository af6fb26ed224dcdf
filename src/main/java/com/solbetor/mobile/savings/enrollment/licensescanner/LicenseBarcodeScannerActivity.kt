/*
 * Runs a full-screen camera screen that reads a license barcode and hands the resulting license
 * back to the caller. Each resume installs a fresh LicenseBarcodeAnalyzer wired to the view model
 * and sets the workflow to DETECTING. From then on, the view model's workflow state decides
 * whether the status prompt shows and whether the camera preview runs. When a license appears in
 * the state, it is put into the result intent and the screen finishes. The flash and close buttons
 * call the view model and come back as one-off events.
 */
package com.solbetor.mobile.savings.enrollment.licensescanner

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.click
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.savings.AnimatorRes
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.StringIds
import com.solbetor.mobile.savings.ViewIds
import com.solbetor.ui.barcodescanner.BarcodeCameraController
import com.solbetor.ui.barcodescanner.GraphicOverlay
import com.solbetor.mobile.savings.enrollment.licensescanner.LicenseScannerViewModel.WorkflowState
import dagger.Lazy
import java.io.IOException
import javax.inject.Inject

class LicenseBarcodeScannerActivity : BaseActivity() {
    lateinit var lazyViewModel: Lazy<LicenseScannerViewModel>
    /**
     * The view model is resolved only when viewModel is first read, so lazyViewModel must be set
     * before onInitializeViews reaches its observers.
     */
    private val viewModelLazy = lazy { lazyViewModel.get() }
    private val viewModel by viewModelLazy

    @Inject
    lateinit var crashUtilsDelegate: CrashReporter

    /**
     * Nulled after a failed camera start or in onDestroy; every use goes through ?., so later
     * calls on it do nothing.
     */
    private var barcodeController: BarcodeCameraController? = null
    private var statusText: TextView? = null
    override fun getLayoutId() = LayoutIds.activityLicenseBarcodeScanner
    override val analyticsContext = "Savings"
    private var pulseAnimator: AnimatorSet? = null
    override val screenName = "Enrollment_License_Scanner"

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, LicenseBarcodeScannerActivity::class.java)
        }
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        statusText = findViewById(ViewIds.statusText)

        val barcodeOverlay = findViewById<GraphicOverlay>(ViewIds.cameraGraphicOverlay)
        barcodeController = BarcodeCameraController(barcodeOverlay)
        // Inflated once and aimed at the status prompt; it is only started from the workflow
        // observer below.
        pulseAnimator =
            AnimatorInflater.loadAnimator(
                this,
                AnimatorRes.statusTextPulse
            ) as AnimatorSet

        pulseAnimator?.setTarget(statusText)
        // The button's current selected state is what gets toggled: the view model inverts it, and
        // the flashEnabled observer writes the new value back to isSelected.
        findViewById<ImageView>(ViewIds.flashButton).click(disposablesBag) {
            viewModel.toggleFlash(findViewById<ImageView>(ViewIds.flashButton).isSelected)
        }
        findViewById<ImageView>(ViewIds.closeButton).click(disposablesBag) {
            viewModel.requestClose()
        }
        observeViewModel()
        observeFlashEvents()
    }

    override fun onResume() {
        super.onResume()
        // Clearing the scanning flag first lets the DETECTING transition reach the camera start,
        // because startCameraSource skips the start while the flag is true.
        viewModel.pauseScanning()
        barcodeController?.setBarcodeDetector(
            LicenseBarcodeAnalyzer(findViewById<GraphicOverlay>(ViewIds.cameraGraphicOverlay), viewModel)
        )
        viewModel.setWorkflowState(WorkflowState.DETECTING)
    }

    override fun onPause() {
        super.onPause()
        // Stops the preview and clears the scanning flag while the screen is not in the
        // foreground.
        stopCameraSource()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulling the field after release keeps the flash and camera helpers from using a released
        // controller.
        barcodeController?.release()
        barcodeController = null
    }

    private fun observeFlashEvents() {
        viewModel.events.observe(this) { event ->
            event?.let {
                when (it) {
                    is ScannerEvent.FlashModeEvent -> {
                        when (it.flashMode) {
                            // The torch mode keeps the light on continuously instead of only
                            // firing at capture.
                            FlashMode.ON -> barcodeController?.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH)
                            FlashMode.OFF -> barcodeController?.setFlashMode(Camera.Parameters.FLASH_MODE_OFF)
                        }
                    }

                    // Closing finishes without setResult, so the caller gets RESULT_CANCELED and
                    // no barcodeResult extra.
                    ScannerEvent.FinishEvent -> {
                        finish()
                    }
                }
            }
        }
    }

    private fun observeViewModel() {
        viewModel.state
            .map { it.workflowState }
            .distinctUntilChanged()
            .observe(this) { workflowState: WorkflowState? ->
                val wasHidden = statusText?.visibility == View.GONE
                when (workflowState) {
                    WorkflowState.DETECTING -> {
                        statusText?.show()

                        statusText?.text = getString(StringIds.licenseScannerDetecting)
                        // Because of the isScanning guard, moving between DETECTING and CONFIRMING
                        // does not restart a preview that is already running.
                        startCameraSource()
                    }

                    WorkflowState.CONFIRMING -> {
                        statusText?.show()
                        statusText?.text = getString(StringIds.licenseScannerConfirming)
                        startCameraSource()
                    }

                    WorkflowState.DETECTED, WorkflowState.SEARCHED -> {
                        statusText?.hide()
                        stopCameraSource()
                    }

                    WorkflowState.SEARCHING -> {
                        statusText?.show()
                        statusText?.text = getString(StringIds.licenseScannerSearching)
                        stopCameraSource()
                    }
                    else -> {
                        // No action required.
                    }
                }
                // Pulse the prompt only when it has just become visible.
                val shouldAnimate = wasHidden && statusText?.visibility == View.VISIBLE
                // For example, SEARCHED to DETECTING shows the hidden prompt and pulses it once,
                // while DETECTING to CONFIRMING only changes the text; a null isRunning counts as
                // running, so nothing starts.
                if (pulseAnimator != null && shouldAnimate && !(pulseAnimator?.isRunning
                        ?: true)
                ) {
                    pulseAnimator?.start()
                }
            }

        // This mapping has no distinctUntilChanged, so it runs on every state change; a non-null
        // license sets RESULT_OK with the license under barcodeResult and ends the screen.
        viewModel.state.map { it.license }.observe(this) {
            it?.let {
                Intent().apply {
                    putExtra("barcodeResult", it)
                    setResult(Activity.RESULT_OK, this)
                }
                finish()
            }
        }

        viewModel.state.map { it.flashEnabled }.distinctUntilChanged().observe(this) {
            it?.let {
                findViewById<ImageView>(ViewIds.flashButton).isSelected = it
            }
        }
    }

    private fun startCameraSource() {
        // resumeScanning is called before the preview starts. If start throws IOException, the
        // failure is logged and the controller is released and nulled, so later calls skip the
        // camera.
        if (!viewModel.isScanning) {
            try {
                barcodeController?.let {
                    viewModel.resumeScanning()
                    findViewById<CameraSourcePreview>(ViewIds.cameraSourcePreview).start(it)
                }
            } catch (e: IOException) {
                crashUtilsDelegate.logException(Exception("Could not start camera $e"))
                barcodeController?.release()
                barcodeController = null
            }
        }
    }

    private fun stopCameraSource() {
        if (viewModel.isScanning) {
            viewModel.pauseScanning()
            // The flash button is drawn deselected whenever the preview stops.
            findViewById<ImageView>(ViewIds.flashButton).isSelected = false
            findViewById<CameraSourcePreview>(ViewIds.cameraSourcePreview).stop()
        }
    }
}
