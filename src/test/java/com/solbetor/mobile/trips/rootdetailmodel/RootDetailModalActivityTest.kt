/*
 * Shows the detail modal on a small 320 by 240 dp screen so that its content is taller than the
 * scroll view. The test scrolls halfway, then to the end, and checks that the scrolled-to-bottom
 * event appears only once the end is reached. It then presses the close button, and the activity
 * must be finishing.
 */
package com.solbetor.mobile.trips.rootdetailmodel

import android.view.View
import com.solbetor.mobile.analytics.events.RootInfoModalScrolledToBottomEvent
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.common.ui.views.GbNestedScrollView
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.MemoryAnalyticsLog

/** The insurer's detail modal: reading to the bottom is reported; the cross closes it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h240dp")
class RootDetailModalActivityTest {
    /**
     * Names of the logged analytics events, ignoring any other kind of log entry.
     */
    private fun events() = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>().map { it.name }

    @Test
    fun scrollingToTheBottomIsReportedAndTheCrossCloses() {
        // visible() attaches the window, so the views are laid out and have real heights to
        // compare.
        val activity = Robolectric.buildActivity(RootDetailModalActivity::class.java,
            RootDetailModalActivity.createIntent(RuntimeEnvironment.getApplication())).setup().visible().get()
        // Clears what was logged while opening, so the list holds only what scrolling adds.
        MemoryAnalyticsLog.clear()
        val scroll = activity.findViewById<GbNestedScrollView>(R.id.nestedScrollView)
        val content = scroll.getChildAt(0)
        // Checks the premise that the content overflows the view; otherwise scrolling would prove
        // nothing.
        assertTrue(content.bottom > scroll.height)
        // With a content bottom of 1000 and a height of 400, this scrolls to 300, halfway to the
        // 600 maximum.
        scroll.scrollTo(0, (content.bottom - scroll.height) / 2)
        assertFalse(events().contains(RootInfoModalScrolledToBottomEvent.EVENT_NAME))
        scroll.scrollTo(0, content.bottom - scroll.height)
        assertEquals(listOf(RootInfoModalScrolledToBottomEvent.EVENT_NAME), events())

        activity.findViewById<View>(R.id.closeButton).performClick()
        assertTrue(activity.isFinishing)
    }
}
