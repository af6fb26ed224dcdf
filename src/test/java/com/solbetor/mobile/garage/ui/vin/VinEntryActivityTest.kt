/*
 * Checks the manual VIN entry field and its submit button. Typed text is filtered and uppercased
 * as it changes, and submit is enabled only at 17 characters. Submitting finishes with RESULT_OK
 * and the VIN under manual_vin.
 */
package com.solbetor.mobile.garage.ui.vin

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.solbetor.mobile.garage.ui.vin.entry.VinEntryActivity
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
class VinEntryActivityTest {
    private fun open(): VinEntryActivity = Robolectric.buildActivity(VinEntryActivity::class.java,
        VinEntryActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()

    private fun type(activity: Activity, text: String) {
        // setText triggers the field's text listeners; idling runs anything they post, so the text
        // and the button state are settled before the assertions.
        activity.findViewById<EditText>(R.id.vinEntryEditText).setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aFullVinIsReturnedToTheCaller() {
        val activity = open()
        val submit = activity.findViewById<Button>(R.id.vinEntrySubmitButton)
        assertFalse(submit.isEnabled)

        // Lowercase input comes back uppercased, and at 17 characters it enables submit.
        type(activity, "2hgfc2f59gh500001")
        assertEquals("2HGFC2F59GH500001", activity.findViewById<EditText>(R.id.vinEntryEditText).text.toString())
        assertTrue(submit.isEnabled)
        submit.performClick()
        // The one-second advance lets a delayed finish run before the result is checked.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("2HGFC2F59GH500001", shadowOf(activity).resultIntent.getStringExtra("manual_vin"))
    }

    @Test
    fun charactersAVinCannotHoldAreDroppedAndAShortVinCannotBeSubmitted() {
        val activity = open()
        // The lowercase o, q and i, the hyphen and the spaces are dropped and the rest uppercased,
        // leaving 12HGFC; six characters keep submit disabled.
        type(activity, "1o-q i 2hg fc")
        assertEquals("12HGFC", activity.findViewById<EditText>(R.id.vinEntryEditText).text.toString())
        val submit = activity.findViewById<Button>(R.id.vinEntrySubmitButton)
        assertFalse(submit.isEnabled)

        // Twenty-one characters are cut to the first seventeen, a full VIN, so submit becomes
        // enabled.
        type(activity, "2HGFC2F59GH5000019999")
        assertEquals("2HGFC2F59GH500001", activity.findViewById<EditText>(R.id.vinEntryEditText).text.toString())
        assertTrue(submit.isEnabled)
    }
}
