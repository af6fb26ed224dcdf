/*
 * Checks what the debug station prompt writes to the "data_manager" shared preferences when its
 * set button is tapped. A numeric id is stored together with the entered switch's state and
 * confirmed with a toast. A non-numeric id leaves the id unset and shows no toast.
 */
package com.solbetor.mobile.profile.settings.debugtools

import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import com.solbetor.mobile.profile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DebugStationPromptActivityTest {
    /**
     * Reads the same preferences file the screen writes to, so the asserts see exactly what the
     * button stored; -1 as the default stands for "no id saved".
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("data_manager", Context.MODE_PRIVATE)

    private fun open() = Robolectric.buildActivity(DebugStationPromptActivity::class.java,
        DebugStationPromptActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get()

    @Test
    fun setsTheGeofenceStationAndEnteredFlag() {
        val activity = open()
        activity.findViewById<SwitchCompat>(R.id.isEnteredSwitch).isChecked = true
        // The spaces around 103 still yield 103 in the preferences, so the input is trimmed before
        // it is read as a number.
        activity.findViewById<EditText>(R.id.geofenceStationIdText).setText(" 103 ")
        activity.findViewById<View>(R.id.setStationIdButton).performClick()

        assertTrue(prefs.getBoolean("geofence_entered", false))
        assertEquals(103, prefs.getInt("geofence_station_id", -1))
        assertEquals("Station Id Set", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aNonNumericIdIsIgnored() {
        val activity = open()
        activity.findViewById<EditText>(R.id.geofenceStationIdText).setText("abc")
        activity.findViewById<View>(R.id.setStationIdButton).performClick()

        assertEquals(-1, prefs.getInt("geofence_station_id", -1))
        // The check is for no toast at all, not just a different one, so a rejected id produces no
        // message of any kind.
        assertNull(ShadowToast.getLatestToast())
    }
}
