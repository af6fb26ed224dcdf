/*
 * Drives the license barcode screen end to end under Robolectric. The test opens the screen, fakes
 * the preview surface coming up so the screen's camera controller starts, and then feeds NV21
 * preview frames drawn here through the shadow camera's preview callback. A blank frame must leave
 * the screen open. A frame carrying a PDF417 of the licence text must finish it with RESULT_OK and
 * the parsed license under "barcodeResult". camera() must run after open(), and frame() needs the
 * controller that camera() returns in order to read its preview size.
 */
package com.solbetor.mobile.savings.enrollment.licensescanner

import android.app.Activity
import android.hardware.Camera
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.pdf417.PDF417Writer
import com.solbetor.ui.barcodescanner.BarcodeCameraController
import gbis.gbandroid.R
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowSurfaceView

@RunWith(RobolectricTestRunner::class)
class LicenseScannerTest {
    /**
     * The expected license fields sit in this text after their element codes: D1234567 after DAQ,
     * SMITH after DCS, JANE after DAC, IL after DAJ and 01311985 after DBB.
     */
    private val licence = "@\n\u001e\rANSI 636014080102DL00410278ZC03190024DLDAQD1234567\nDCSSMITH\nDDEN\nDACJANE\nDDFN\n" +
        "DADQ\nDDGN\nDCAC\nDBD08152020\nDBB01311985\nDBA01312030\nDBC2\nDAU065 IN\nDAG12 ELM ST\nDAISPRINGFIELD\nDAJIL\n" +
        "DAK627010000\nDCGUSA\n"

    private fun open(): Activity = Robolectric.buildActivity(LicenseBarcodeScannerActivity::class.java,
        LicenseBarcodeScannerActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()

    /** The preview's surface comes up (the device's part), which starts the camera the screen asked for. */
    private fun camera(activity: Activity): Pair<Camera, BarcodeCameraController> {
        val preview = activity.findViewById<CameraSourcePreview>(R.id.cameraSourcePreview)
        // Takes the first SurfaceView among the preview's direct children; first() throws if the
        // preview has none.
        val surfaceView = (0 until preview.childCount).map { preview.getChildAt(it) }.filterIsInstance<SurfaceView>().first()
        val holder = Shadow.extract<ShadowSurfaceView>(surfaceView).fakeSurfaceHolder
        // Iterates over a copy, so a callback that registers or removes callbacks while it runs
        // cannot disturb the loop.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        // The controller and its camera are private fields, so they are read by reflection, and
        // renaming either field breaks these lookups.
        val controller = CameraSourcePreview::class.java.getDeclaredField("cameraSource")
            .apply { isAccessible = true }.get(preview) as BarcodeCameraController
        val camera = BarcodeCameraController::class.java.getDeclaredField("camera")
            .apply { isAccessible = true }.get(controller) as Camera
        return camera to controller
    }

    /** A preview frame (NV21) of the given text as a PDF417 barcode, or of a blank card. */
    private fun frame(controller: BarcodeCameraController, text: String?): ByteArray {
        val width = controller.previewSize!!.width
        val height = controller.previewSize!!.height
        // NV21 holds a full-size luma plane followed by interleaved chroma at half that size, so a
        // 640x480 preview, for example, needs 640*480*3/2 = 460800 bytes; luma is filled light
        // (0xE0) and chroma neutral (0x80).
        val data = ByteArray(width * height * 3 / 2) { if (it < width * height) 0xE0.toByte() else 0x80.toByte() }
        if (text != null) {
            // The code is sized to leave 80 pixels of width and 160 of height spare, so it stays
            // inside the frame.
            val matrix = PDF417Writer().encode(text, BarcodeFormat.PDF_417, width - 80, height - 160)
            for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
                // Dark modules set only the luma byte, offset by half the spare width and height
                // to centre the code; a 560-wide matrix in a 640-wide frame, for example, starts
                // at column 40.
                if (matrix.get(x, y)) data[(y + (height - matrix.height) / 2) * width + x + (width - matrix.width) / 2] = 0x10
            }
        }
        return data
    }

    @Test
    fun aLicencesBarcodeIsReadAndHandedBack() {
        val activity = open()
        assertEquals("Point your camera at the barcode on the back of your license",
            activity.findViewById<TextView>(R.id.statusText).text.toString())
        val (camera, controller) = camera(activity)
        assertTrue(shadowOf(camera).isPreviewing)

        Shadow.extract<ShadowCamera>(camera).invokePreviewCallback(frame(controller, null))
        // Draining the main looper runs whatever the scanner posted back, so the finishing checks
        // see its outcome.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)

        Shadow.extract<ShadowCamera>(camera).invokePreviewCallback(frame(controller, licence))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val read = shadowOf(activity).resultIntent.getParcelableExtra<DriversLicense>("barcodeResult")!!
        assertEquals(DriversLicense("JANE", "SMITH", "D1234567", "IL", "01311985"), read)
    }

    @Test
    fun theFlashFollowsItsButtonAndCloseLeavesWithoutALicence() {
        val activity = open()
        camera(activity)
        // Advances the main looper's clock by a second so delayed posts run before the flash
        // button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        activity.findViewById<View>(R.id.flashButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.findViewById<View>(R.id.flashButton).isSelected)
        activity.findViewById<View>(R.id.closeButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun aBarcodeWithoutTheLicenceElementsIsNoLicence() {
        // The test expects null for this payload, and for a body starting with DL it expects the
        // last name from DAB, the first word of DCT as the first name, and empty strings for the
        // absent state and birth date.
        assertNull(LicenseBarcodeAnalyzer.parse("@\nANSI 636014080102ID00410278DLDCSSMITH\nDACJANE\n"))
        assertEquals(DriversLicense("JOHN", "DOE", "X99", "", ""), LicenseBarcodeAnalyzer.parse("DLDAQX99\nDABDOE\nDCTJOHN PAUL\n"))
    }
}
