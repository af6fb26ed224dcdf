/*
 * Drives the vehicles driving settings screen through its trip tracking switch and its fuel logs
 * export row. Turning the switch on opts in straight away, reveals the drives rows and starts a
 * confirmation screen. Turning it off first asks through an alert dialog. The negative button
 * leaves drives on and rechecks the switch; the positive one opts out, shows a toast and opens the
 * app's system details settings. The opt-in state sits behind the service locator and the locale
 * is global, so each test sets what it needs before open() and the locale is restored afterwards.
 */
package com.solbetor.mobile.garage.ui.settings

import android.app.AlertDialog
import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Switch
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.garage.ExportMode
import com.solbetor.mobile.common.ui.ConfirmationActivity
import com.solbetor.mobile.garage.ui.settings.exportlogs.ExportLogsActivity
import gbis.gbandroid.R
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VehiclesDrivingSettingsActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val drives get() = ServiceLocator.get().drivesDelegate()
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    /**
     * Built from the activity's own newIntent and taken through setup, so its views are ready for
     * findViewById.
     */
    private fun open() = Robolectric.buildActivity(VehiclesDrivingSettingsActivity::class.java,
        VehiclesDrivingSettingsActivity.newIntent(context)).setup().get()

    /**
     * Runs main-looper tasks due within the next second, not only those due now, so delayed
     * dialogs and results are handled before the next step.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)

    @Test
    fun turningDrivesOnOptsInAndShowsTheirRows() {
        drives.optOut()
        val activity = open()
        val switch = activity.findViewById<Switch>(R.id.tripTrackingSwitch)
        assertFalse(switch.isChecked)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.exportDrivesLogsRow).visibility)

        // Setting isChecked in code fires the switch's change listener as a user toggle would; the
        // assertions right after show the opt-in happens without idling.
        switch.isChecked = true
        assertTrue(drives.isOptedIn())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.exportDrivesLogsRow).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.motionDetectionLayout).visibility)
        assertEquals(ConfirmationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun turningDrivesOffAsksFirst() {
        drives.acceptOptIn()
        val activity = open()
        val switch = activity.findViewById<Switch>(R.id.tripTrackingSwitch)
        assertTrue(switch.isChecked)

        switch.isChecked = false
        idle()
        // Declining the dialog must leave drives opted in and put the switch back on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(drives.isOptedIn())
        assertTrue(switch.isChecked)

        // The switch is turned off again to raise a fresh dialog, which is accepted this time.
        switch.isChecked = false
        idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(drives.isOptedIn())
        assertFalse(switch.isChecked)
        assertEquals("Drives turned off", ShadowToast.getTextOfLatestToast())
        // Accepting also opens the system application details screen, matched here by its action.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun fuelLogsExportOpensTheExportExceptInAustralia() {
        Locale.setDefault(Locale.US)
        var activity = open()
        // Lets tasks posted during setup run before the row is clicked.
        idle()
        activity.findViewById<View>(R.id.exportFuelLogsRow).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ExportLogsActivity::class.java.name, started.component?.className)
        assertEquals(ExportMode.FUEL_LOGS, started.getSerializableExtra("extra-export-mode"))

        // A new activity is opened after the locale change, so the Australian rule is applied to a
        // freshly built screen, where both the export row and the help title are gone.
        Locale.setDefault(Locale("en", "AU"))
        activity = open()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.exportFuelLogsRow).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.helpTitle).visibility)
    }
}
