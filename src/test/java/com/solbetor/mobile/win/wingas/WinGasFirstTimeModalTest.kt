/*
 * Checks that the WinGas first-time modal, once its button is tapped, finishes itself and sets the
 * "win_gas_first_time_modal_shown" flag in the "data_manager" preferences.
 */
package com.solbetor.mobile.win.wingas

import android.content.Context
import androidx.appcompat.widget.AppCompatButton
import com.solbetor.mobile.profile.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WinGasFirstTimeModalTest {
    @Test
    fun buttonClosesTheModalAndRecordsItShown() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = app.getSharedPreferences("data_manager", Context.MODE_PRIVATE)
        // The flag must start out false, or the later assertTrue could not show that the tap is
        // what set it.
        assertFalse(prefs.getBoolean("win_gas_first_time_modal_shown", false))
        val activity = Robolectric.buildActivity(WinGasFirstTimeModal::class.java,
            WinGasFirstTimeModal.createIntent(app)).setup().get()

        // The button does two things: it closes the screen, and it persists the flag that stops
        // the modal from showing again.
        activity.findViewById<AppCompatButton>(R.id.winGasFirstTimeModalButton).performClick()

        assertTrue(activity.isFinishing)
        assertTrue(prefs.getBoolean("win_gas_first_time_modal_shown", false))
    }
}
