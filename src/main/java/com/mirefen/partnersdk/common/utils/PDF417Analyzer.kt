/*
 * Scans camera frames for PDF417 barcodes and reports them to a callback. Each analyze call builds
 * its own ML Kit scanner limited to that format and feeds it the frame's media image with the
 * frame's rotation. The frame is released once detection succeeds or fails, and the scanner is
 * closed when the task completes.
 */
package com.mirefen.partnersdk.common.utils

import android.annotation.SuppressLint
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.Barcode
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import unnamed.Logger

class PDF417Analyzer (private val onBarcodesDetected: (List<Barcode>) -> Unit) : ImageAnalysis.Analyzer {

    @SuppressLint("UnsafeExperimentalUsageError")
    override fun analyze(image: ImageProxy) {
        val options = BarcodeScannerOptions.Builder()
                .setBarcodeFormats(
                        Barcode.FORMAT_PDF417)
                .build()

        val scanner = BarcodeScanning.getClient(options)
        val mediaImage = image.image
        mediaImage?.apply {
            val inputImage = InputImage.fromMediaImage(mediaImage, image.imageInfo.rotationDegrees)

            scanner
                    .process(inputImage)
                    .addOnSuccessListener { barcodes ->
                        image.close()
                        // If we found at least 1 barcode
                        if (barcodes.size > 0) {
                            // Runs once for every frame that yields a barcode, so a barcode held
                            // in view can trigger it repeatedly; frames with no barcodes are
                            // ignored.
                            onBarcodesDetected(barcodes)
                        }
                    }
                    .addOnFailureListener {
                        image.close()
                        Logger.error(it, "Unable to detect barcode")
                    }
                    .addOnCompleteListener {
                        scanner.close()
                    }
        }
    }
}
