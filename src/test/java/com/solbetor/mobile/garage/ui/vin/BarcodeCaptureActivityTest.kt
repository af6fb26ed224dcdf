/*
 * Feeds barcodes straight into the capture screen's detection processor. It checks that only a
 * value holding a valid VIN closes the screen, with that VIN as the result. A screen without a
 * camera cancels at once with the scan error toast. The processor is read from its private field
 * by reflection, so renaming that field breaks scan().
 */
package com.solbetor.mobile.garage.ui.vin

import android.Manifest
import android.app.Activity
import android.hardware.Camera
import android.os.Looper
import android.util.SparseArray
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.solbetor.mobile.garage.ui.vin.scanner.BarcodeCaptureActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BarcodeCaptureActivityTest {
    private fun open(): BarcodeCaptureActivity = Robolectric.buildActivity(BarcodeCaptureActivity::class.java,
        BarcodeCaptureActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun BarcodeCaptureActivity.scan(value: String) {
        // isAccessible is needed because the field is private; the unchecked cast expects it to
        // hold a barcode processor.
        val processor = BarcodeCaptureActivity::class.java.getDeclaredField("processor").apply { isAccessible = true }
            .get(this) as Detector.Processor<Barcode>
        processor.receiveDetections(Detector.Detections(SparseArray<Barcode>().apply { put(0, Barcode(value)) }))
        // Idling runs the work the processor posts to the main looper, such as finishing with a
        // result, before the test checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    @Suppress("DEPRECATION")
    fun aScannedVinIsReturnedToTheCaller() {
        // A back-facing camera and the camera permission are both registered before open(); the
        // other test has neither and is cancelled.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = open()

        activity.scan("NOT-A-VIN")
        assertFalse(activity.isFinishing)

        // The raw value has a leading lowercase i and lowercase letters. The result is the 17
        // uppercase characters after that i, so the screen drops the prefix and uppercases the
        // rest before returning it.
        activity.scan("i2hgfc2f59gh500001")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("2HGFC2F59GH500001", shadowOf(activity).resultIntent.getStringExtra("BARCODE_VALUE"))
    }

    @Test
    fun withoutACameraTheScanIsCancelledWithAMessage() {
        val activity = open()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.barcode_scan_error), ShadowToast.getTextOfLatestToast())
    }
}
