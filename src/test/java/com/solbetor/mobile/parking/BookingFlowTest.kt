/*
 * Exercises parking booking across three activities against the local web services. The booking
 * web page posts messages through its JavaScript bridge, the payment screen lists the options and
 * pays, and the confirmation screen shows the booked pass. Each step's activity is built by hand
 * from the intent the previous step started, captured with nextStartedActivity. Screens backed by
 * the network fill in later, so the tests wait with waitFor before reading views. The price drives
 * the outcome: 24.00 books, while 20.00 is refused by the service.
 */
package com.solbetor.mobile.parking

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.solbetor.mobile.parking.details.confirmation.BookingConfirmationActivity
import com.solbetor.mobile.parking.details.parkingwebview.ParkingDetailsActivity
import com.solbetor.mobile.parking.paymentoptions.choose.PaymentOptionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import unnamed.ViewIds
import unnamed.ViewIds2

/** The parking booking flow: the booking page's quote, the payment step and the booked pass's confirmation. */
@RunWith(RobolectricTestRunner::class)
class BookingFlowTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * A getter, so every use reads the current Robolectric application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Signed in as ann on the password screen. */
    private fun signIn() = startAndSignIn("ann", "secret")

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /**
     * Opens the booking page for quote q-101 through the activity's own createIntent, so the page
     * gets the same extras the app would give it.
     */
    private fun bookingPage(): ParkingDetailsActivity =
        Robolectric.buildActivity(ParkingDetailsActivity::class.java,
            ParkingDetailsActivity.createIntent(app, "https://parking.example.test/book/q-101")).setup().get()

    /**
     * Calls the bridge as the page's script would, then idles the main looper so anything the
     * message posted to the main thread has run before the caller asserts.
     */
    private fun post(page: ParkingDetailsActivity, message: String) {
        page.JavascriptBridge().onMessage(message)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Skips the booking page and opens payment directly for q-101 at the given price; the two
     * trailing arguments are left null.
     */
    private fun payment(price: String) = Robolectric.buildActivity(PaymentOptionsActivity::class.java,
        PaymentOptionsActivity.createIntent(app, "q-101", price, null, null)).setup().get()

    /**
     * The container holds one row per payment option, and its child count is how the tests know
     * the options have loaded.
     */
    private fun rows(screen: Activity) = screen.findViewById<ViewGroup>(ViewIds.optionsContainer)

    /**
     * Waits until some activity has been queued without consuming it (peek), then consumes and
     * returns it.
     */
    private fun confirmationOf(screen: Activity): Intent {
        waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        return shadowOf(screen).nextStartedActivity
    }

    @Test
    fun aQuoteBookedWithGooglePayIsConfirmedWithItsPass() {
        signIn()
        val page = bookingPage()
        // A message with a quote id and a final price, sent while signed in, opens payment.
        post(page, """{"quote_id":"q-101","final_price":"24.00"}""")
        val paymentIntent = shadowOf(page).nextStartedActivity
        assertEquals(PaymentOptionsActivity::class.java.name, paymentIntent.component!!.className)

        val pay = Robolectric.buildActivity(PaymentOptionsActivity::class.java, paymentIntent).setup().get()
        // Two options load: Google Pay first, then the saved card.
        waitFor { rows(pay).childCount == 2 }
        val root = pay.window.decorView
        assertEquals("Google Pay", text(rows(pay).getChildAt(0), ViewIds.description))
        assertEquals("Visa ending in 4242", text(rows(pay).getChildAt(1), ViewIds.description))
        assertEquals("Pay $24.00", text(root, ViewIds.payButton))
        // The reward follows the price: 24.00 gives 1.20 here and 20.00 gives 1.00 below, 5% of
        // the price in both cases.
        assertEquals("Earn $1.20 in GasBack with this booking", text(root, ViewIds.subtitleText))

        // Pay is clicked without choosing a row, and the confirmation then names Google Pay.
        root.findViewById<View>(ViewIds.payButton).performClick()
        val confirmation = confirmationOf(pay)
        assertEquals(BookingConfirmationActivity::class.java.name, confirmation.component!!.className)

        val confirm = Robolectric.buildActivity(BookingConfirmationActivity::class.java, confirmation).setup().get()
        val shown = confirm.window.decorView
        // The pass details arrive after the activity starts, so the test waits for the pass number
        // before reading anything.
        waitFor { text(shown, ViewIds.parkingPassNumber).isNotEmpty() }
        assertEquals("Pass #pw-2003", text(shown, ViewIds.parkingPassNumber))
        assertEquals("Paid with Google Pay", text(shown, ViewIds.paymentMethodDescription))
        assertEquals("A receipt was sent to ann@example.com", text(shown, ViewIds.parkingConfirmationSubtitle))
        // The steps are plain text views in the container, numbered and kept in order.
        val steps = shown.findViewById<ViewGroup>(ViewIds2.steps_container)
        assertEquals(listOf("1. Show your pass at the gate", "2. Park on level 2 or above"),
            (0 until steps.childCount).map { (steps.getChildAt(it) as TextView).text.toString() })
        shown.findViewById<View>(ViewIds.doneButton).performClick()
        assertTrue(confirm.isFinishing)
    }

    @Test
    fun theSavedCardChosenPaysForTheBooking() {
        signIn()
        val pay = payment("24.00")
        waitFor { rows(pay).childCount == 2 }
        // Focusing the card's radio button and then idling the looper is enough to leave it
        // checked.
        rows(pay).getChildAt(1).findViewById<RadioButton>(ViewIds.radioButton).requestFocus()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue((rows(pay).getChildAt(1).findViewById<RadioButton>(ViewIds.radioButton)).isChecked)

        pay.findViewById<View>(ViewIds.payButton).performClick()
        val confirm = Robolectric.buildActivity(BookingConfirmationActivity::class.java, confirmationOf(pay)).setup().get()
        waitFor { text(confirm.window.decorView, ViewIds.paymentMethodDescription).isNotEmpty() }
        assertEquals("Paid with credit card", text(confirm.window.decorView, ViewIds.paymentMethodDescription))
    }

    @Test
    fun aPriceTheServiceRefusesBooksNothing() {
        signIn()
        val pay = payment("20.00")
        waitFor { rows(pay).childCount == 2 }
        // The same subtitle rule holds here: 5% of 20.00 is 1.00.
        assertEquals("Earn $1.00 in GasBack with this booking", text(pay.window.decorView, ViewIds.subtitleText))
        pay.findViewById<View>(ViewIds.payButton).performClick()
        // A refusal shows a generic toast, starts nothing and keeps the screen open for another
        // try.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(pay).nextStartedActivity)
        assertFalse(pay.isFinishing)
    }

    @Test
    fun aSignedOutMemberIsAskedToSignInAndAPlateRequestIsAnswered() {
        // There is no signIn here, so the bridge starts an activity for a result instead of
        // opening payment; the test checks only its request code.
        val page = bookingPage()
        post(page, """{"quote_id":"q-101","final_price":"24.00"}""")
        assertEquals(535, shadowOf(page).nextStartedActivityForResult.requestCode)

        // request_plate opens an input dialog, and confirming it stores the plate in the
        // data_manager preferences.
        post(page, """{"op":"request_plate"}""")
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as com.afollestad.materialdialogs.MaterialDialog
        dialog.inputEditText!!.setText("ABC123")
        dialog.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("ABC123", app.getSharedPreferences("data_manager", Context.MODE_PRIVATE).getString("parking_license_plate", null))

        // Text that isn't JSON finishes the page with RESULT_CANCELED.
        post(page, "not a message")
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).resultCode)
    }
}
