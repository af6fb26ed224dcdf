/*
 * Implements the three AnalyticsDelegate calls with no remote sending. Events and screen views
 * each produce a debug log line and a MemoryAnalyticsLog entry. Performance metrics go only to the
 * debug log.
 */
package unnamed

import android.util.Log
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.common.entities.MemoryAnalyticsScreenLogEntry
import javax.inject.Inject
import javax.inject.Singleton

/** The app's analytics delegate: every event and screen view goes to the log and the in-memory analytics log. */
@Singleton
open class GbAnalyticsDelegate @Inject constructor() : AnalyticsDelegate {

    override fun logEvent(event: AnalyticsEvent) {
        // Null when the event has no analytics source.
        val context = event.analyticsSource?.analyticsContext
        // An event without a details map logs an empty details string.
        val details = event.getDetailsMap()?.toString() ?: ""
        Log.d(TAG, "${event.eventName} [$context/${event.uiSource}] $details")
        MemoryAnalyticsLog.add(MemoryAnalyticsEventLogEntry(event.eventName, context, event.uiSource, details))
    }

    override fun trackScreen(source: AnalyticsSource?, screenName: String?) {
        Log.d(TAG, "screen $screenName")
        // Only the screen name is kept; the source is not recorded.
        MemoryAnalyticsLog.add(MemoryAnalyticsScreenLogEntry(screenName))
    }

    override fun trackPerformanceMetric(trace: String, metric: String, value: Long) {
        Log.d(TAG, "$trace $metric=$value")
    }

    private companion object {
        const val TAG = "Analytics"
    }
}
