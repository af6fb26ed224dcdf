/*
 * Tests ReuploadReceiptActivity, which opens for the offer id and the two times given in its
 * intent. With a member signed in, it asks for a camera photo; when the photo result arrives, it
 * starts ReceiptVerificationActivity and finishes. Because the intent carries the offer's times,
 * the verification adds a timing question. The upload after DiscountInfoActivity is then checked
 * on the local service. With no member signed in, the screen finishes with a toast and starts
 * nothing. Taps go through the shared tap helper, which spaces them past the screens' 300 ms
 * window.
 */
package com.solbetor.mobile.station.ui.details.receipt.reupload

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.widget.TextView
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.ui.details.receipt.tap
import com.solbetor.mobile.station.ui.details.receipt.components.info.DiscountInfoActivity
import com.solbetor.mobile.station.ui.details.receipt.verification.ReceiptVerificationActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import servers.LocalWebServices
import servers.startAndSignIn
import servers.waitFor

/** A claimed offer's receipt sent again: the re-upload screen takes the photo, the verification and upload follow. */
@RunWith(RobolectricTestRunner::class)
class ReuploadReceiptTest {
    @get:Rule
    val services = LocalWebServices()
    /**
     * The application context comes from Robolectric's runtime, so the intent below can be built
     * when the test instance is created.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    /** Station 101's offer, claimed from 1 to 5 December 2026 (noon UTC, as epoch seconds). */
    private val intent = ReuploadReceiptActivity.createIntent(context, "upside-101", "1796126400", "1796472000")

    @Test
    fun theNewPhotoIsVerifiedWithTheOffersDatesAndUploadedForTheOffer() {
        startAndSignIn("erin", "secret2")
        // Permission is granted before the screen is built, so it asks for the photo as soon as it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val reupload = Robolectric.buildActivity(ReuploadReceiptActivity::class.java, intent).setup().get()
        // idle() runs the work the screen posts at start-up, so the chooser has been started by
        // the time it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = shadowOf(reupload).nextStartedActivityForResult
        assertEquals(532, chooser.requestCode)
        // Earlier recorded starts are cleared, so the poll below sees only screens started after
        // the photo result.
        shadowOf(reupload).clearNextStartedActivities()
        File(reupload.externalCacheDir, "receipt.jpg").outputStream().use {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(reupload).receiveResult(chooser.intent, Activity.RESULT_OK, null)
        var next: Intent? = null
        // The elvis keeps the first non-null start, so a later empty poll cannot overwrite it.
        waitFor { next = next ?: shadowOf(reupload).nextStartedActivity; next != null }
        assertEquals(ReceiptVerificationActivity::class.java.name, next!!.component!!.className)
        assertTrue(reupload.isFinishing)

        // the offer's dates make the timing question (card, address, last 4, date and time, then timing)
        val verification = Robolectric.buildActivity(ReceiptVerificationActivity::class.java, next).setup().get()
        // Four yes taps cover the card, address, last 4 digits, and date and time; the screen then
        // shows the fifth question, about timing. The check requires it to name both the claim's
        // start and end days.
        repeat(4) { tap(verification, StationIds.YES_BUTTON) }
        val timing = verification.findViewById<TextView>(StationIds.QUESTION).text.toString()
        assertTrue(timing, timing.startsWith("Was the purchase made between") && "Dec 1, 2026" in timing && "Dec 5, 2026" in timing)
        // Three more yes taps answer the timing, fuel and total questions. That makes seven
        // questions, against six for a claim without times.
        repeat(3) { tap(verification, StationIds.YES_BUTTON) }

        val infoRequest = shadowOf(verification).nextStartedActivityForResult
        assertEquals(35902, infoRequest.requestCode)
        val info = Robolectric.buildActivity(DiscountInfoActivity::class.java, infoRequest.intent).setup().get()
        tap(info, StationIds.primaryButton)
        waitFor { services.server.uploadedReceipts().isNotEmpty() }
        // The uploaded offer id is the one given as the intent's first argument.
        assertEquals("upside-101", services.server.uploadedReceipts().single().get("offer_id").asString)
    }

    @Test
    fun aVisitorIsToldAndNoPhotoIsAskedFor() {
        // No member is signed in, so the screen finishes during start-up.
        val reupload = Robolectric.buildActivity(ReuploadReceiptActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(reupload.isFinishing)
        // nextStartedActivity is null, so no camera chooser was started. The claimed offer stays
        // null, so the intent's offer was not stored as claimed.
        assertNull(shadowOf(reupload).nextStartedActivity)
        assertEquals("This offer can't take a receipt now.", ShadowToast.getTextOfLatestToast())
        assertNull(ServiceLocator.component().dataManagerDelegate().claimedOffer)
    }
}
