/*
 * Full-screen dialog that shows the back camera and scans frames for PDF417, handing the decoded
 * driver licence and the dialog itself to the callback, which decides when to dismiss. Once the
 * preview view is laid out, startCamera binds a preview and a PDF417 analysis to this fragment's
 * lifecycle, with analysis on a single background thread. Each flash toggle reruns startCamera,
 * which rebinds everything with the new torch state.
 */
package com.mirefen.partnersdk.common.views

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatDialog
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.mlkit.vision.barcode.Barcode
import com.mirefen.partnersdk.R
import com.mirefen.partnersdk.common.utils.PDF417Analyzer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import unnamed.Logger

class LicenseScanner private constructor(
	private val callback: (DialogFragment, Barcode.DriverLicense) -> Unit
) : DialogFragment() {
	private lateinit var cameraExecutor: ExecutorService
	private lateinit var imagePreview: Preview

    /**
     * Built lazily because it reads the preview view's display rotation, which exists only once
     * the view is attached; it is first used inside the startCamera listener.
     */
    private val imageAnalyzer by lazy {
        ImageAnalysis.Builder()
                .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                .setTargetRotation(requireView().findViewById<PreviewView>(R.id.previewView).display.rotation)
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
    }

	// Torch state, toggled between on and off by the flash button
	private var flashMode: Int = ImageCapture.FLASH_MODE_OFF

    private fun initOnClicks() {
        requireView().findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            dismiss()
        }
	    requireView().findViewById<ImageButton>(R.id.flashToggle).setOnClickListener {
		    // Flips OFF to ON and back; any other value stays as it is, though only these two are
		    // ever assigned. Example: with OFF, a tap gives ON, and startCamera then turns the
		    // torch on.
		    flashMode = when (flashMode) {
			    ImageCapture.FLASH_MODE_ON -> ImageCapture.FLASH_MODE_OFF
			    ImageCapture.FLASH_MODE_OFF -> ImageCapture.FLASH_MODE_ON
			    else -> flashMode
		    }
		    // The torch state is applied only while binding, so the camera is rebound to pick up
		    // the change.
		    startCamera()
	    }
    }

	private fun startCamera() {
		val cameraProviderFuture = ProcessCameraProvider.getInstance(requireActivity().applicationContext)
		val cameraSelector = CameraSelector.Builder()
			.requireLensFacing(CameraSelector.LENS_FACING_BACK)
			.build()
			requireView().findViewById<PreviewView>(R.id.previewView).implementationMode =
				PreviewView.ImplementationMode.PERFORMANCE
		// The listener runs on the main thread after the provider future completes, so get() does
		// not wait.
		cameraProviderFuture.addListener(Runnable {
			val cameraProvider = cameraProviderFuture.get()

			imagePreview = Preview.Builder()
				.setTargetAspectRatio(AspectRatio.RATIO_16_9)
				.setTargetRotation(requireView().findViewById<PreviewView>(R.id.previewView).display.rotation)
				.build()

            imageAnalyzer.setAnalyzer(cameraExecutor, PDF417Analyzer { barcodes ->
                view?.post {
                    callback(this, barcodes.first().driverLicense)
                }
            })

			// Drops earlier bindings so repeated calls, such as one per flash toggle, do not stack
			// use cases on the camera.
			cameraProvider.unbindAll()
			// Binding to this fragment lets CameraX stop the camera when the fragment's lifecycle
			// stops.
			val camera = cameraProvider.bindToLifecycle(this, cameraSelector, imageAnalyzer, imagePreview)
			val cameraControl = camera.cameraControl
			cameraControl.enableTorch(flashMode == ImageCapture.FLASH_MODE_ON)
			try {
				imagePreview.setSurfaceProvider(
					requireView().findViewById<PreviewView>(R.id.previewView).surfaceProvider
				)
			} catch (e: Exception) {
				Logger.log(e.localizedMessage)
			}
		}, ContextCompat.getMainExecutor(requireContext()))
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(DialogFragment.STYLE_NORMAL, R.style.FullscreenDialog)
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = AppCompatDialog(requireContext(), theme)
		dialog.create()
		dialog.window?.setFlags(
			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
		)

		dialog.window?.decorView?.systemUiVisibility =
			View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
		dialog.setCanceledOnTouchOutside(false)
		return dialog
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_license_scanner, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Stops the analysis thread created in onViewCreated; a recreated view gets a new thread.
		cameraExecutor.shutdown()
	}

	override fun onStart() {
		super.onStart()
		// Forces a full-screen window and replaces the system UI flags set in onCreateDialog with
		// the larger FLAGS_FULLSCREEN set.
		dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
		dialog?.window?.decorView?.systemUiVisibility = LicenseScanner.FLAGS_FULLSCREEN
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
        cameraExecutor = Executors.newSingleThreadExecutor()
        initOnClicks()
        // Waits until the preview view is laid out, so its display is available to the rotation
        // lookups in startCamera.
        requireView().findViewById<PreviewView>(R.id.previewView).post {
            startCamera()
        }
	}

	companion object {
		val TAG = this::class.java.simpleName
		const val FLAGS_FULLSCREEN = View.SYSTEM_UI_FLAG_LOW_PROFILE or
				View.SYSTEM_UI_FLAG_FULLSCREEN or
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
				View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
		const val REQUEST_CAMERA_PERMISSION = 10

		fun newInstance(callback: (DialogFragment, Barcode.DriverLicense) -> Unit): LicenseScanner {
			return LicenseScanner(callback)
		}
	}
}
