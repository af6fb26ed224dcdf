/*
 * Opens the drives info screen from its createIntent factory and checks two things: setup logs a
 * Drives_Score_Explanation_Opened event with source Button to the in-memory analytics log, and the
 * back button finishes the activity.
 */
package com.solbetor.mobile.trips

import android.widget.ImageView
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.trips.drivesinfo.DrivesInfoScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.MemoryAnalyticsLog
import unnamed.ViewIds

@RunWith(RobolectricTestRunner::class)
class DrivesInfoScreenActivityTest {
    @Test
    fun theScoreExplanationIsReportedAndBackClosesIt() {
        // The log is cleared first so that the newest event entry comes from this activity's
        // setup.
        MemoryAnalyticsLog.clear()
        val intent = DrivesInfoScreenActivity.createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(DrivesInfoScreenActivity::class.java, intent).setup().get()
        // filterIsInstance keeps only event entries, and last() takes the newest.
        val opened = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>().last()
        assertEquals("Drives_Score_Explanation_Opened", opened.name)
        assertEquals("Button", opened.source)

        activity.findViewById<ImageView>(ViewIds.gb_button_back).performClick()
        assertTrue(activity.isFinishing)
    }
}
