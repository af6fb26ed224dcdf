/*
 * The screen side of the VIN barcode scan: support and permission checks, detector setup with a
 * validator and parser, and finishing or cancelling.
 */
package com.solbetor.mobile.garage.ui.vin.scanner

import unnamed.AnalyticsSource

interface BarcodeCaptureView {
    val analyticsSource: AnalyticsSource

    fun initializeDetector(validator: Function1<String, Boolean>, parser: Function1<String, String>)

    fun finishWithBarcode(barcode: String)

    fun hasCameraPermission(): Boolean

    fun isDeviceSupported(): Boolean

    fun cancelScan()

    fun showScanError()
}
