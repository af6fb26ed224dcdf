/*
 * Walks the receipt flow end to end: a member signs in, the main screen loads the wallet, and the
 * details screen for station 101 opens and the deal is activated. Next the receipt card's upload
 * opens a camera chooser, whose result is imitated by writing a small JPEG to the external cache.
 * The verification screen asks yes/no questions and then opens DiscountInfoActivity, whose primary
 * button uploads the receipt to the local service. The test hands each screen's result back with
 * receiveResult. The state shared across screens is the data manager's claimedOffer, which
 * activation sets and a successful upload clears.
 */
package com.solbetor.mobile.station.ui.details.receipt

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.ui.details.receipt.components.info.DiscountInfoActivity
import com.solbetor.mobile.station.ui.details.receipt.verification.ReceiptVerificationActivity
import com.solbetor.mobile.station.ui.details.station.StationDetailsActivity
import com.solbetor.mobile.station.ui.details.viewmodels.GetUpsideViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.UploadReceiptType
import gbis.gbandroid.R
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
import org.robolectric.android.controller.ActivityController
import servers.LocalWebServices
import servers.startAndSignIn
import servers.waitFor

/** A button's tap; the receipt screens take one tap in 300 ms. */
internal fun tap(activity: Activity, id: Int) {
    // A 320 ms sleep is 20 ms past the 300 ms window, so each tap is taken even right after
    // another. idle() runs the work the click posted before the caller reads the screen.
    Thread.sleep(320)
    activity.findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The receipt of an activated deal: its photo from the details screen's receipt card, the questions, the upload. */
@RunWith(RobolectricTestRunner::class)
class ReceiptVerificationTest {
    @get:Rule
    val services = LocalWebServices()

    /** Station 101's details (the service's deal station) with its deal activated (claimed on the server) by Ben, signed
     *  in through the app and enrolled in pay: the main screen starts and its init loads his wallet (the init's wallet
     *  task empties the status the sign-in loaded, then asks for it again), then, with the home tab shown, the station's
     *  details open as the list opens them. */
    private fun activatedDeal(): StationDetailsActivity {
        val app = RuntimeEnvironment.getApplication()
        startAndSignIn("ben", "open-sesame")
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        // The home tab must be current before continuing, because the check that follows needs the
        // wallet status that the main screen's init requests again.
        waitFor { main.backstack.currentTag == "Home" }
        assertTrue(ServiceLocator.getInstance().walletDataHolder.walletStatus != null)
        val intent = StationDetailsActivity.newInstance(app, 101, 1, false, false)
        val activity = Robolectric.buildActivity(StationDetailsActivity::class.java, intent).setup().get()
        val upside = activity.getViewModel(GetUpsideViewModel::class.java) as GetUpsideViewModel
        // The selected offer is loaded before the activate button is looked up, and isShown is
        // true only when the view and all its ancestors are visible.
        waitFor { upside.getSelectedOffer() != null }
        val activate = activity.findViewById<View>(R.id.activateDealView).findViewById<View>(R.id.activateDealButton)
        waitFor { activate.isShown }
        activate.performClick()
        // The !! here relies on viewState having a value by the time the offer is selected.
        waitFor { upside.viewState.value!!.isDealActivated }
        // the receipt card's upload button is labelled
        assertEquals("Upload now", activity.findViewById<View>(R.id.uploadReceiptView).findViewById<Button>(StationIds.uploadReceiptButton).text.toString())
        return activity
    }

    /** The receipt card's upload: the camera's photo of the receipt, then the verification the screen opens. */
    private fun takePhoto(details: StationDetailsActivity): Intent {
        // Camera permission is granted first so that the upload tap leads to the chooser this
        // method reads next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        details.findViewById<View>(R.id.uploadReceiptView).findViewById<View>(StationIds.uploadReceiptButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivityForResult removes the latest recorded start, and its request code
        // must match the chooser's, 532.
        val chooser = shadowOf(details).nextStartedActivityForResult
        assertEquals(532, chooser.requestCode)
        // An 8×8 bitmap compressed as JPEG at quality 90 gives a non-empty file, which the size
        // check on the uploaded receipt relies on.
        File(details.externalCacheDir, "receipt.jpg").outputStream().use {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(details).receiveResult(chooser.intent, Activity.RESULT_OK, null)
        var verification: Intent? = null
        // the main screen's own screens (its location primer) may be started meanwhile: the verification is waited for
        waitFor {
            val next = shadowOf(details).nextStartedActivityForResult?.intent
            if (next?.component?.className == ReceiptVerificationActivity::class.java.name) verification = next
            verification != null
        }
        assertEquals(ReceiptVerificationActivity::class.java.name, verification!!.component!!.className)
        return verification!!
    }

    private fun question(activity: Activity) = activity.findViewById<TextView>(StationIds.QUESTION).text.toString()

    @Test
    fun aVerifiedReceiptIsUploadedForTheClaimedDealAndTheCardWaitsForReview() {
        val details = activatedDeal()
        val verificationIntent = takePhoto(details)
        val verification = Robolectric.buildActivity(ReceiptVerificationActivity::class.java, verificationIntent).setup().get()
        assertEquals("Did you pay for this fill-up with a credit or debit card?", question(verification))
        // The first question is recorded before any tap, so the five yes taps below give six
        // questions in total.
        val asked = mutableListOf(question(verification))
        // the claim has no accepted/expiry dates: the timing question is skipped
        repeat(5) {
            tap(verification, StationIds.YES_BUTTON)
            asked += question(verification)
        }
        assertEquals(listOf("credit or debit card", "address", "last 4 digits", "date and time", "fuel you bought", "total paid"),
            asked.map { q -> listOf("credit or debit card", "address", "last 4 digits", "date and time", "fuel you bought", "total paid").first { it in q } })
        // The sixth yes answers the last question and starts the info screen for a result.
        tap(verification, StationIds.YES_BUTTON)

        val infoRequest = shadowOf(verification).nextStartedActivityForResult
        assertEquals(35902, infoRequest.requestCode)
        val info: ActivityController<DiscountInfoActivity> = Robolectric.buildActivity(DiscountInfoActivity::class.java, infoRequest.intent).setup()
        assertEquals("Your receipt is ready", info.get().findViewById<TextView>(StationIds.discountInfoText).text.toString())
        assertEquals("Upload receipt", info.get().findViewById<Button>(StationIds.primaryButton).text.toString())
        tap(info.get(), StationIds.primaryButton)

        // The receipt's fields show the upload named the claimed deal's offer id and sent a JPEG
        // with content. The receipt JSON is the failure message.
        waitFor { services.server.uploadedReceipts().isNotEmpty() }
        val receipt = services.server.uploadedReceipts().single()
        assertEquals("upside-101", receipt.get("offer_id").asString)
        assertEquals("image/jpeg", receipt.get("content_type").asString)
        assertTrue(receipt.toString(), receipt.get("size").asInt > 0)
        // the uploaded receipt's page: its check mark and Done, which ends the flow
        waitFor { ServiceLocator.component().dataManagerDelegate().claimedOffer == null && info.get().findViewById<TextView>(StationIds.discountInfoText).text.toString() == "Receipt uploaded" }
        assertEquals(View.VISIBLE, info.get().findViewById<View>(StationIds.iconImage).visibility)
        tap(info.get(), StationIds.primaryButton)
        assertEquals(Activity.RESULT_OK, shadowOf(info.get()).resultCode)

        // The results are passed back down the chain by hand. The info screen's OK finishes the
        // verification with OK, and that result moves the details card to InReview with upload
        // disabled.
        shadowOf(verification).receiveResult(infoRequest.intent, Activity.RESULT_OK, null)
        assertTrue(verification.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(verification).resultCode)
        shadowOf(details).receiveResult(verificationIntent, Activity.RESULT_OK, null)
        val state = (details.getViewModel(GetUpsideViewModel::class.java) as GetUpsideViewModel).viewState.value!!
        assertTrue(state.toString(), state.uploadReceiptType is UploadReceiptType.InReview && !state.isUploadEnabled)
    }

    @Test
    fun backFromTheReadyReceiptReturnsToTheLastQuestion() {
        val details = activatedDeal()
        // The controller is kept so that the lifecycle can be driven after the info screen opens.
        val controller = Robolectric.buildActivity(ReceiptVerificationActivity::class.java, takePhoto(details)).setup()
        val verification = controller.get()
        repeat(6) { tap(verification, StationIds.YES_BUTTON) }
        assertEquals(35902, shadowOf(verification).nextStartedActivityForResult.requestCode)
        // the ready receipt's page left with back, no result
        controller.pause().stop().restart().start().resume()
        assertNull(shadowOf(verification).nextStartedActivityForResult)
        assertTrue(question(verification), "total paid" in question(verification))
    }

    @Test
    fun aNoLeadsToWhyTheReceiptCantBeUsed() {
        val details = activatedDeal()
        val intent = takePhoto(details)
        // not paid by card: no discount
        val notPaidByCard = Robolectric.buildActivity(ReceiptVerificationActivity::class.java, intent).setup().get()
        tap(notPaidByCard, StationIds.NO_BUTTON)
        assertTrue(notPaidByCard.isFinishing)
        val notEligible = Robolectric.buildActivity(DiscountInfoActivity::class.java, shadowOf(notPaidByCard).nextStartedActivity).setup().get()
        assertEquals("This fill-up can't get the discount", notEligible.findViewById<TextView>(StationIds.discountInfoText).text.toString())
        assertEquals(View.GONE, notEligible.findViewById<View>(StationIds.secondaryButton).visibility)

        // a detail missing from the photo: a new photo
        val missingDetail = Robolectric.buildActivity(ReceiptVerificationActivity::class.java, intent).setup().get()
        tap(missingDetail, StationIds.YES_BUTTON)
        tap(missingDetail, StationIds.NO_BUTTON)
        val missing = Robolectric.buildActivity(DiscountInfoActivity::class.java, shadowOf(missingDetail).nextStartedActivity).setup().get()
        assertEquals("Your receipt is missing details", missing.findViewById<TextView>(StationIds.discountInfoText).text.toString())
        assertEquals("Retake photo", missing.findViewById<Button>(StationIds.primaryButton).text.toString())
        // Neither no path uploads anything.
        assertEquals(0, services.server.uploadedReceipts().size)
    }

    @Test
    fun anUploadTheServerRefusesSaysSoAndSendsNothing() {
        val details = activatedDeal()
        val intent = takePhoto(details)
        // an offer the server does not know
        val claimed = ServiceLocator.component().dataManagerDelegate().claimedOffer!!
        ServiceLocator.component().dataManagerDelegate().setClaimedFuelDiscountOffer(
            claimed.copy(claimedFuelDiscountOffer = claimed.claimedFuelDiscountOffer.copy(offerId = "gone")))
        val info = Robolectric.buildActivity(DiscountInfoActivity::class.java,
            DiscountInfoActivity.createIntent(details, "CAPTURED", intent.getStringExtra("arg_filename"))).setup().get()
        tap(info, StationIds.primaryButton)
        // Any toast ends the wait. After a refused upload the page still says ready, nothing is
        // stored, and the claim is kept.
        waitFor { org.robolectric.shadows.ShadowToast.getLatestToast() != null }
        assertEquals("Your receipt is ready", info.findViewById<TextView>(StationIds.discountInfoText).text.toString())
        assertEquals(0, services.server.uploadedReceipts().size)
        assertTrue(ServiceLocator.component().dataManagerDelegate().claimedOffer != null)
    }
}
