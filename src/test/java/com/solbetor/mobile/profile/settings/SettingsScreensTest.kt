package com.solbetor.mobile.profile.settings

import android.widget.TextView
import com.solbetor.mobile.profile.R
import com.solbetor.mobile.profile.settings.debugtools.features.TripsLoggingActivity
import com.solbetor.mobile.profile.settings.locationprivacy.LocationSettingsActivity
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
        File(context.filesDir, "drives.txt").writeText("drive 1: 12.4 km\n")
        val activity = Robolectric.buildActivity(TripsLoggingActivity::class.java,
            TripsLoggingActivity.createIntent(context)).setup().get()
        assertEquals("drive 1: 12.4 km\n", activity.findViewById<TextView>(R.id.logTextView).text.toString())
    }

    @Test
    fun tripsLoggingWithoutLogFileToastsEmpty() {
        File(context.filesDir, "drives.txt").delete()
        Robolectric.buildActivity(TripsLoggingActivity::class.java,
            TripsLoggingActivity.createIntent(context)).setup()
        assertEquals("Log file is empty", ShadowToast.getTextOfLatestToast())
    }
}
