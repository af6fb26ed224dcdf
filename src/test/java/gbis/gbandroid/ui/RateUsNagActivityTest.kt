/*
 * Tests RateUsNagActivity's two buttons. Each test clears the shared in-memory analytics log,
 * builds the activity through resume and taps one button. It then checks the analytics event
 * names, any started intent, and that the activity is finishing.
 */
package gbis.gbandroid.ui

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.common.entities.MemoryAnalyticsScreenLogEntry
import gbis.gbandroid.R
import gbis.gbandroid.ui.nag.RateUsNagActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.MemoryAnalyticsLog

@RunWith(RobolectricTestRunner::class)
class RateUsNagActivityTest {
    /**
     * Keeps only event entries, in logged order. The screen-view entry is dropped, so the lists
     * compare click events alone.
     */
    private fun events() = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>().map { it.name }

    @Test
    fun rateOpensTheStoreTracksTheClickAndCloses() {
        // The log is static and outlives a test, so it is cleared before the activity logs
        // anything.
        MemoryAnalyticsLog.clear()
        val activity = Robolectric.buildActivity(RateUsNagActivity::class.java).setup().get()
        assertEquals("Rate us", activity.findViewById<TextView>(R.id.rateUsButton).text.toString())
        // GbActivity records the screen view on resume
        assertTrue(MemoryAnalyticsLog.getEntries().any { it is MemoryAnalyticsScreenLogEntry && it.screen == "Rate_Dialog" })

        activity.findViewById<TextView>(R.id.rateUsButton).performClick()
        shadowOf(Looper.getMainLooper()).idle() // ButterKnife's click debouncing re-enables clicks on the next frame

        // The store link ends with the running app's package name, so it matches whatever package
        // the test build uses.
        assertEquals("market://details?id=" + activity.packageName, shadowOf(activity).nextStartedActivity.dataString)
        assertEquals(listOf("Yes_Rated_Us"), events())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun closeIsADismissal() {
        MemoryAnalyticsLog.clear()
        val activity = Robolectric.buildActivity(RateUsNagActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.closeButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("No_Rated_Us"), events())
        assertTrue(activity.isFinishing)
        // The close path leaves the result as RESULT_CANCELED, so whoever started the nag sees a
        // cancellation.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
