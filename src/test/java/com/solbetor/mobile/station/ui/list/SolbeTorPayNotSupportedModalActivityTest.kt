/*
 * Builds the pay-not-supported modal from its intent builder, checks the description text it
 * shows, and checks that its close button finishes the screen.
 */
package com.solbetor.mobile.station.ui.list

import android.app.Activity
import android.view.View
import android.widget.TextView
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The pay-not-supported modal names the pay the member would use (the app's, for a member without a wallet card), and closes cancelled. */
@RunWith(RobolectricTestRunner::class)
class SolbeTorPayNotSupportedModalActivityTest {
    @Test
    fun namesThePayAndClosesCancelled() {
        val activity = Robolectric.buildActivity(SolbeTorPayNotSupportedModalActivity::class.java,
            SolbeTorPayNotSupportedModalActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()

        assertEquals("Paying with SolbeTor is not accepted at this station yet.",
            activity.findViewById<TextView>(R.id.modalDescription).text.toString())
        activity.findViewById<View>(R.id.closeButton).performClick()
        assertTrue(activity.isFinishing)
        // The shadow reports RESULT_CANCELED after the close, so a caller never receives OK from
        // this modal.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
