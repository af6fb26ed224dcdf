/*
 * A vision detector processor that, for each batch of detections, forwards at most one accepted
 * and parsed raw value to a callback.
 */
package com.solbetor.mobile.garage.ui.vin.scanner

import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode

/** Hands on the first barcode [validator] accepts, as [parser] reads it. */
class BarcodeProcessor(
    private val onBarcode: (String) -> Unit,
    private val validator: (String) -> Boolean,
    private val parser: (String) -> String
) : Detector.Processor<Barcode> {

    /**
     * Values are tried in index order and null raw values are skipped; every batch with a match
     * calls onBarcode again.
     */
    override fun receiveDetections(detections: Detector.Detections<Barcode>) {
        val items = detections.detectedItems
        (0 until items.size()).map { items.valueAt(it).rawValue }.firstOrNull { it != null && validator(it) }
            ?.let { onBarcode(parser(it)) }
    }

    override fun release() {}
}
