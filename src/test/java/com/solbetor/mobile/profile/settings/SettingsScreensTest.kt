/*
 * Robolectric tests that open small settings screens through their intent factories and check what
 * they show. The trips logging screen reads drives.txt in the app's files directory, so each of
 * its tests writes or deletes that file before building the activity. When the file is missing,
 * the screen shows a toast instead of text. The open-source screen's list adapter is checked for
 * its count and for one row's name and license text.
 */
package com.solbetor.mobile.profile.settings

import android.widget.TextView
import com.solbetor.mobile.profile.R
import com.solbetor.mobile.profile.settings.debugtools.features.TripsLoggingActivity
import com.solbetor.mobile.profile.settings.locationprivacy.LocationSettingsActivity
import com.solbetor.mobile.profile.settings.opensource.OpenSourceActivity
import android.widget.ListView
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun locationSettingsShowsItsTitle() {
        val intent = LocationSettingsActivity.createIntent(context)
        val activity = Robolectric.buildActivity(LocationSettingsActivity::class.java, intent).setup().get()
        assertEquals("Location", activity.supportActionBar?.title)
    }

    @Test
    fun tripsLoggingShowsTheDrivesLog() {
        // The file is written before the build because the activity reads it during setup.
        File(context.filesDir, "drives.txt").writeText("drive 1: 12.4 km\n")
        val activity = Robolectric.buildActivity(TripsLoggingActivity::class.java,
            TripsLoggingActivity.createIntent(context)).setup().get()
        assertEquals("drive 1: 12.4 km\n", activity.findViewById<TextView>(R.id.logTextView).text.toString())
    }

    @Test
    fun tripsLoggingWithoutLogFileToastsEmpty() {
        // Deleting the file keeps this case independent of test order, since a file written by the
        // other test could otherwise still be there.
        File(context.filesDir, "drives.txt").delete()
        Robolectric.buildActivity(TripsLoggingActivity::class.java,
            TripsLoggingActivity.createIntent(context)).setup()
        assertEquals("Log file is empty", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun openSourceListsNineLicensesWithNameAndText() {
        val activity = Robolectric.buildActivity(OpenSourceActivity::class.java,
            OpenSourceActivity.newIntent(context)).setup().get()
        val list = activity.findViewById<ListView>(R.id.licenseList)
        assertEquals(9, list.adapter.count)
        // Asking the adapter directly, with no view to reuse, builds a new row for index 1, the
        // second license, without laying out the list.
        val row = list.adapter.getView(1, null, list)
        assertEquals("RxJava", row.findViewById<TextView>(R.id.licenseName).text.toString())
        assertEquals("Licensed under the Apache License, Version 2.0.", row.findViewById<TextView>(R.id.licenseText).text.toString())
    }
}
