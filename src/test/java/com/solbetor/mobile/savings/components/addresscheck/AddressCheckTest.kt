/*
 * Exercises the address check modal in each of its modes. open builds the intent through the app's
 * intentDelegate from a mode name, the entered address and an optional suggestion. click waits
 * past the debounce, clicks and idles so the modal has finished before the test reads it. The
 * chosen address comes back as JSON under KEY_RESULT_ADDRESS in the result intent and is parsed
 * with the app's Gson.
 */
package com.solbetor.mobile.savings.components.addresscheck

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.AddressCheckMode
import com.solbetor.mobile.common.json.GsonInstances
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import gbis.gbandroid.R
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddressCheckTest {
    /**
     * The suggestion differs from the entered address in line1 and postal code, so the test can
     * tell which one came back.
     */
    private val entered = PaymentApi.Address(line1 = "12 Elm St", locality = "Springfield", region = "IL", postalCode = "62701")
    private val suggested = entered.copy(line1 = "12 Elm Street", postalCode = "62704")

    /**
     * The mode travels as its enum name, which lets the last test pass a name that matches no
     * mode.
     */
    private fun open(mode: AddressCheckMode, suggestion: PaymentApi.Address? = null): Activity =
        Robolectric.buildActivity(AddressCheckModalActivity::class.java, AppComponent.getInstance().intentDelegate
            .createAddressCheckIntent(RuntimeEnvironment.getApplication(), mode.name, entered, suggestion)).setup().get()

    private fun click(activity: Activity, id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS) // past the click debounce
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * copy() shows Address is a data class, so assertEquals against a parsed address compares
     * field by field.
     */
    private fun resultAddress(activity: Activity): PaymentApi.Address =
        GsonInstances.gson.fromJson(shadowOf(activity).resultIntent.getStringExtra("KEY_RESULT_ADDRESS"), PaymentApi.Address::class.java)

    @Test
    fun aSuggestedAddressIsTakenUnlessTheEnteredOneIsChosen() {
        val activity = open(AddressCheckMode.CONFIRM_ADDRESS, suggested)
        assertEquals("Confirm your address", text(activity, R.id.titleTextView))
        // The choice shows the street line, a line break, then "locality, region postal";
        // surrounding whitespace is trimmed before comparing.
        assertEquals("12 Elm Street\nSpringfield, IL 62704", text(activity, R.id.suggestedAddressChoiceRadioButton).trim())
        // In confirm mode there is no secondary button; only the primary button answers.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.secondaryButton).visibility)
        click(activity, R.id.primaryButton)
        // With no radio touched, the primary button returns OK with the suggested address.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("12 Elm Street", resultAddress(activity).line1)
        assertTrue(activity.isFinishing)

        val other = open(AddressCheckMode.CONFIRM_ADDRESS, suggested)
        // Picking the provided address first makes the primary button return the entered address
        // unchanged.
        click(other, R.id.providedAddressChoiceRadioButton)
        click(other, R.id.primaryButton)
        assertEquals(entered, resultAddress(other))
    }

    @Test
    fun anAddressNotFoundIsUsedAsEnteredOrEditedAgain() {
        val used = open(AddressCheckMode.NOT_FOUND)
        assertEquals("We couldn't find this address", text(used, R.id.titleTextView))
        // Not found hides the choices and shows only the entered address.
        assertEquals(View.GONE, used.findViewById<View>(R.id.addressChoicesLayout).visibility)
        assertTrue(text(used, R.id.providedAddressTextView).startsWith("12 Elm St\n"))
        // Here the secondary button uses the address as entered and returns OK with it.
        click(used, R.id.secondaryButton)
        assertEquals(Activity.RESULT_OK, shadowOf(used).resultCode)
        assertEquals(entered, resultAddress(used))

        val edited = open(AddressCheckMode.NOT_FOUND)
        // The primary button sends the member back to edit, finishing with RESULT_CANCELED.
        click(edited, R.id.primaryButton)
        assertTrue(edited.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edited).resultCode)
        // The default true means this passes only if the extra is present and false, so focus
        // stays off the suite field.
        assertFalse(shadowOf(edited).resultIntent.getBooleanExtra("KEY_FOCUS_SECONDARY", true))
    }

    @Test
    fun aMissingOrWrongSuiteSendsTheMemberBackToIt() {
        // Both suite modes share the title, the button text and the outcome, so one loop checks
        // them.
        for (mode in listOf(AddressCheckMode.MISSING_SECONDARY, AddressCheckMode.WRONG_SECONDARY)) {
            val activity = open(mode)
            assertEquals("Check your apartment or suite", text(activity, R.id.titleTextView))
            assertEquals("Use as entered", text(activity, R.id.secondaryButton))
            click(activity, R.id.primaryButton)
            assertTrue(activity.isFinishing)
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
            // The default false means the extra must be present and true, which asks the form to
            // focus the suite field.
            assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("KEY_FOCUS_SECONDARY", false))
        }
    }

    @Test
    fun withoutAModeTheModalCloses() {
        val intent = AppComponent.getInstance().intentDelegate
            .createAddressCheckIntent(RuntimeEnvironment.getApplication(), "UNKNOWN", entered, null)
        val activity = Robolectric.buildActivity(AddressCheckModalActivity::class.java, intent).setup().get()
        // A mode name that matches no mode closes the modal during setup.
        assertTrue(activity.isFinishing)
    }
}
