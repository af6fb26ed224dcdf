/*
 * Checks the path from the main screen's drawer into the My Car settings, and from its preference
 * rows into the log exports. Along the way it checks the analytics event each click logs and the
 * export mode each export intent carries. Row visibility depends on the default locale and on the
 * drives opt-in, both of which are global. Each test therefore sets them before opening an
 * activity, and the locale is put back after every test. Rows are reached through the settings
 * fragment in the activity's placeholder and looked up by their key strings.
 */
package com.solbetor.mobile.garage.ui.settings

import android.os.Looper
import android.view.View
import androidx.preference.Preference
import com.solbetor.mobile.analytics.events.MyCarExportDrivesEvent
import com.solbetor.mobile.analytics.events.MyCarExportFuelLogsEvent
import com.solbetor.mobile.analytics.events.MyCarPreferencesEvent
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.common.entities.garage.ExportMode
import com.solbetor.mobile.garage.ui.settings.exportlogs.ExportLogsActivity
import com.solbetor.mobile.main.ui.openMainScreen
import gbis.gbandroid.R
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.MemoryAnalyticsLog

/** The drawer's "My car preferences" opens the My Car settings, whose rows open the exports. */
@RunWith(RobolectricTestRunner::class)
class MyCarSettingsActivityTest {
    @get:Rule val services = servers.LocalWebServices()
    /**
     * A getter, so each use asks the service locator afresh instead of holding one delegate.
     */
    private val drives get() = ServiceLocator.get().drivesDelegate()
    /**
     * Captured when the test instance is created, before any test changes the default, so
     * restoreLocale can put it back.
     */
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    /**
     * Names of the analytics events held in memory; tests read the last one as the event logged by
     * the most recent click.
     */
    private fun events() = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>().map { it.name }

    private fun open(): MyCarSettingsActivity {
        val context = RuntimeEnvironment.getApplication()
        return Robolectric.buildActivity(MyCarSettingsActivity::class.java, MyCarSettingsActivity.createIntent(context)).setup().get()
    }

    private fun MyCarSettingsActivity.row(keyId: Int): Preference {
        // Runs pending main-looper work first, so the fragment and its preferences exist before
        // the lookup; the !! on findPreference fails the test when a key has no row.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentPlaceholder) as MyCarSettingsFragment
        return fragment.findPreference(getString(keyId))!!
    }

    @Test
    fun drawerRowOpensTheSettingsWhoseRowsOpenTheExports() {
        // US locale, so the fuel logs row is shown and the title is the English string asserted
        // below.
        Locale.setDefault(Locale.US)
        drives.acceptOptIn()
        // Cleared so that events() only holds events logged by this test's clicks.
        MemoryAnalyticsLog.clear()
        val main = openMainScreen()
        main.findViewById<View>(R.id.sixthRow).performClick()
        assertEquals(MyCarPreferencesEvent.EVENT_NAME, events().last())
        val started = shadowOf(main).nextStartedActivity
        assertEquals(MyCarSettingsActivity::class.java.name, started.component?.className)

        // The settings activity is built from the intent the main screen started, so the test also
        // covers what that intent carries.
        val activity = Robolectric.buildActivity(MyCarSettingsActivity::class.java, started).setup().get()
        assertEquals("My Car Settings", activity.supportActionBar?.title)
        activity.row(R.string.my_car_export_fuel_logs_key).performClick()
        assertEquals(MyCarExportFuelLogsEvent.EVENT_NAME, events().last())
        var export = shadowOf(activity).nextStartedActivity
        assertEquals(ExportLogsActivity::class.java.name, export.component?.className)
        assertEquals(ExportMode.FUEL_LOGS, export.getSerializableExtra("extra-export-mode"))

        activity.row(R.string.my_car_export_drives_key).performClick()
        assertEquals(MyCarExportDrivesEvent.EVENT_NAME, events().last())
        export = shadowOf(activity).nextStartedActivity
        assertEquals(ExportMode.DRIVES, export.getSerializableExtra("extra-export-mode"))
    }

    @Test
    fun australiaHasNoFuelLogsExportAndDrivesOffNoDrivesExport() {
        // Both the locale and the opt-in are set before open(). The Australian, opted-out case
        // hides both rows at once: one through the fuel log rule and one through the drives rule.
        Locale.setDefault(Locale("en", "AU"))
        drives.optOut()
        val activity = open()
        assertFalse(activity.row(R.string.my_car_export_fuel_logs_key).isVisible)
        assertFalse(activity.row(R.string.my_car_export_drives_key).isVisible)

        Locale.setDefault(Locale.CANADA)
        drives.acceptOptIn()
        val canada = open()
        assertTrue(canada.row(R.string.my_car_export_fuel_logs_key).isVisible)
        assertTrue(canada.row(R.string.my_car_export_drives_key).isVisible)
    }
}
