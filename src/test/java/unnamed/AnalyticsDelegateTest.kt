/*
 * Sends analytics through the app's delegate, reached once through AppComponent and once through
 * ServiceLocator, and reads back what the in-memory log recorded: an event's name, context, source
 * and details, and a screen view. Each test clears the log first, so getEntries holds only that
 * test's entries, which single() and the two-entry destructuring depend on.
 */
package unnamed

import com.solbetor.mobile.analytics.events.HelpOpenedEvent
import com.solbetor.mobile.analytics.events.ReviewFlaggedEvent
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.common.entities.MemoryAnalyticsScreenLogEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsDelegateTest {
    /**
     * analyticsContext becomes each event entry's context, as the first test checks.
     */
    private val source = object : AnalyticsSource {
        override val analyticsContext = "Station"
        override val screenName = "Station_Details"
    }

    @Test
    fun eventReachesTheGraphsDelegateAndTheLog() {
        MemoryAnalyticsLog.clear()
        AppComponent.getInstance().analyticsDelegate.track(ReviewFlaggedEvent(source, "Button", 12, 34))

        val entry = MemoryAnalyticsLog.getEntries().single() as MemoryAnalyticsEventLogEntry
        assertEquals("Review_Flagged", entry.name)
        assertEquals("Station", entry.context)
        assertEquals("Button", entry.source)
        // The two numbers come back under Station_ID and Review_ID, written as a map's text form.
        assertEquals("{Station_ID=12, Review_ID=34}", entry.description)
    }

    @Test
    fun eventWithoutDetailsAndScreenViewReachTheLogTheDebugScreenReads() {
        val log = ServiceLocator.get().analyticsLog
        log.clear()
        ServiceLocator.get().analyticsDelegate.sendEvent(HelpOpenedEvent(source, null))
        ServiceLocator.get().analyticsDelegate.trackScreen(source, source.screenName)

        // Destructuring takes the entries in the order they were sent: the event, then the screen
        // view.
        val (event, screen) = log.getEntries()
        // Null details give an empty description, not the text null.
        assertEquals("", (event as MemoryAnalyticsEventLogEntry).description)
        assertEquals("Station_Details", (screen as MemoryAnalyticsScreenLogEntry).screen)
    }
}
