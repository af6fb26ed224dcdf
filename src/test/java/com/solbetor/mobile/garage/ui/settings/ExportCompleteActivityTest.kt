/*
 * Opens the export confirmation screen from its own createIntent with two years. It checks that
 * the description lists those years in the given order, joined by a comma and a space, and that
 * the dismiss button finishes the activity.
 */
package com.solbetor.mobile.garage.ui.settings

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.garage.ui.modals.exportcomplete.ExportCompleteActivity
import gbis.gbandroid.R
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExportCompleteActivityTest {
    @Test
    fun namesTheExportedYearsAndDismisses() {
        val intent = ExportCompleteActivity.createIntent(RuntimeEnvironment.getApplication(), listOf(2025, 2026))
        // setup() takes the activity through create, start and resume, so its views are inflated
        // and filled before they are read.
        val activity = Robolectric.buildActivity(ExportCompleteActivity::class.java, intent).setup().get()

        assertEquals("Your logs for 2025, 2026 were sent to your email.",
            activity.findViewById<TextView>(R.id.emailSentDescription).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS) // past the click debounce
        activity.findViewById<View>(R.id.dismiss_button).performClick()
        assertTrue(activity.isFinishing)
    }
}
