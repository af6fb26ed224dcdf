package com.solbetor.mobile.savings.enrollment.licensescanner

import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.pdf417.PDF417Reader
import com.solbetor.mobile.savings.enrollment.licensescanner.LicenseScannerViewModel.WorkflowState
import com.solbetor.ui.barcodescanner.BarcodeCameraController
import com.solbetor.ui.barcodescanner.GraphicOverlay

/**
 * Reads the PDF417 barcode on the back of a North American driver's licence from the camera's frames (its AAMVA
 * data elements: DAQ licence number, DCS family name, DAC first name (DCT given names in older cards), DAJ state,
 * DBB date of birth) and hands the licence to the scanner's view model. A barcode without a licence number and
 * names is not a licence: scanning goes on.
 */
class LicenseBarcodeAnalyzer(
    private val overlay: GraphicOverlay,
    private val viewModel: LicenseScannerViewModel
) : BarcodeCameraController.FrameDetector {

    private val reader = PDF417Reader()

    override fun detect(frame: ByteArray, width: Int, height: Int) {
        if (!viewModel.isScanning || viewModel.license.value != null) return
        val text = try {
            val source = PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false)
            reader.decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true)).text
        } catch (e: NotFoundException) {
            return
        } catch (e: ReaderException) {
            viewModel.setWorkflowState(WorkflowState.CONFIRMING)
            return
        }
        val license = parse(text)
        if (license == null) {
            viewModel.setWorkflowState(WorkflowState.CONFIRMING)
        } else {
            overlay.clear()
            viewModel.setWorkflowState(WorkflowState.DETECTED)
            viewModel.license.value = license
        }
    }

    companion object {
        private fun element(data: String, id: String): String? =
            Regex("(?:^|[\\n\\r]|DL)$id([^\\n\\r]*)").find(data)?.groupValues?.get(1)?.trim()?.takeIf { it.isNotEmpty() }

        /** The licence in an AAMVA barcode's text, or null when it lacks the licence number or the names. */
        fun parse(data: String): DriversLicense? {
            val number = element(data, "DAQ") ?: return null
            val lastName = element(data, "DCS") ?: element(data, "DAB") ?: return null
            val firstName = element(data, "DAC") ?: element(data, "DCT")?.split(' ', ',')?.firstOrNull() ?: return null
            return DriversLicense(firstName, lastName, number, element(data, "DAJ") ?: "", element(data, "DBB") ?: "")
        }
    }
}
