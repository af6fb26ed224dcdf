package com.solbetor.mobile.garage.ui.vin.scanner

import com.solbetor.mobile.analytics.events.CarVINScanEvent
import java.util.Locale
import unnamed.AnalyticsDelegate

/**
 * The VIN barcode scanner. It scans only on a supported device with the camera permission; a
 * camera error cancels with a message. A scanned VIN (the 17 VIN characters; the "I" some
 * imported vehicles' barcodes start with is dropped) is returned once.
 */
class BarcodeCapturePresenter(
    private val view: BarcodeCaptureView,
    private val analyticsDelegate: AnalyticsDelegate
) {
    private var finished = false

    fun onViewsInitialized() {
        if (!view.isDeviceSupported() || !view.hasCameraPermission()) {
            onCameraError()
            return
        }
        view.initializeDetector(::isVin, ::parseVin)
    }

    fun onBarcodeDetected(barcode: String) {
        if (finished) return
        finished = true
        analyticsDelegate.logEvent(CarVINScanEvent(view.analyticsSource, "Camera"))
        view.finishWithBarcode(barcode)
    }

    fun onCameraError() {
        view.showScanError()
        view.cancelScan()
    }

    private fun parseVin(value: String): String {
        val vin = value.trim().uppercase(Locale.US)
        return if (vin.length == 18 && vin.startsWith("I")) vin.substring(1) else vin
    }

    private fun isVin(value: String) = parseVin(value).let { vin -> vin.length == 17 && vin.all { it in VIN_CHARACTERS } }

    companion object {
        private val VIN_CHARACTERS = ('0'..'9') + ('A'..'Z') - listOf('I', 'O', 'Q')
    }
}
