/*
 * Builds the QR pass screen from a launch intent that carries a base64 PNG code, a booking id, a
 * garage name, and start and end times in epoch milliseconds. It then checks the detail texts and
 * waits for the code image to get a drawable.
 */
package com.solbetor.mobile.parking

import android.graphics.Bitmap
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solbetor.mobile.parking.qrcode.QrCodeActivity
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import unnamed.ViewIds2

@RunWith(RobolectricTestRunner::class)
class QrCodeActivityTest {
    @Test
    fun thePassShowsItsDetailsAndDecodedCode() {
        // A blank 21×21 bitmap compressed to PNG gives real image bytes, so the screen has valid
        // data to turn back into a drawable. Base64.DEFAULT also puts line breaks into the encoded
        // text that is passed in.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(21, 21, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val code = Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)
        // Both times are built in the system zone before being turned into epoch millis. This
        // keeps the expected 09:30 AM and 05:00 PM texts below the same whatever zone the test
        // runs in.
        val start = LocalDateTime.of(2026, 3, 5, 9, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val end = LocalDateTime.of(2026, 3, 5, 17, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val intent = QrCodeActivity.createIntent(RuntimeEnvironment.getApplication(), code, "B-42", "Main St Garage", start, end)
        val activity = Robolectric.buildActivity(QrCodeActivity::class.java, intent).setup().get()

        assertEquals(View.VISIBLE, activity.findViewById<View>(ViewIds2.parkingQrDetails).visibility)
        assertEquals("Booking ID: B-42", activity.findViewById<TextView>(ViewIds2.parkingPassTitle).text.toString())
        assertEquals("Main St Garage", activity.findViewById<TextView>(ViewIds2.parkingPassGarage).text.toString())
        assertEquals("Starts 09:30 AM on 3/05/2026", activity.findViewById<TextView>(ViewIds2.parkingPassStartDate).text.toString())
        assertEquals("Expires 05:00 PM on 3/05/2026", activity.findViewById<TextView>(ViewIds2.parkingPassEndDate).text.toString())

        val image = activity.findViewById<ImageView>(ViewIds2.ivBarcode)
        // The drawable arrives after setup returns. Up to 50 rounds of draining the main looper
        // and sleeping 20 ms give it about one second before the final assertion fails.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (image.drawable != null) break
            Thread.sleep(20)
        }
        assertNotNull(image.drawable)
    }
}
