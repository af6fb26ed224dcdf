/*
 * Gathers events from the network, system, activity, log, notification, touch and, when the flag
 * allows, console-log sources into one sorted list holding at most the last 999 entries. It then
 * sorts them by type into an ActivityHistory. buildHistory calls collectEvents, walks the result
 * backwards, and stores events until their summed size reaches 5 MB. Console logs are the one
 * source told to collect before its list is read.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ActivityEvent
import com.syvinor.shake.internal.domain.models.ActivityHistory
import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent
import com.syvinor.shake.internal.domain.models.ConsoleLogEvent
import com.syvinor.shake.internal.domain.models.LogEvent
import com.syvinor.shake.internal.domain.models.NetworkRequest
import com.syvinor.shake.internal.domain.models.NotificationEventResource
import com.syvinor.shake.internal.domain.models.SystemEvent
import com.syvinor.shake.internal.domain.models.TouchEvent
import com.syvinor.shake.internal.shake.notification.NotificationTracker
import com.syvinor.shake.internal.utils.Logger
import com.syvinor.shake.internal.utils.SizeUtils

internal class ActivityHistoryCollector(
    private val systemEventsManager: SystemEventsManager,
    private val touchTracker: TouchTracker,
    private val networkTracker: NetworkTracker,
    private val activityEventsManager: ActivityEventsManager,
    private val logTracker: LogTracker,
    private val consoleLogsManager: ConsoleLogsManager,
    private val notificationTracker: NotificationTracker,
    private val featureFlagProvider: FeatureFlagProvider
) {
    companion object {
        private const val MAX_ACTIVITY_HISTORY_LINES_COUNT = 999
        /**
         * 5 * 1024 * 1024 = 5,242,880 bytes, and the running total must stay below it.
         */
        private const val MAX_ACTIVITY_HISTORY_SIZE_BYTES = 5 * 1024 * 1024 // 5MB
    }

    /**
     * Creates activity history from available data.
     */
    fun buildHistory(): ActivityHistory {
        val activityHistory = ActivityHistory()

        // 5MB max activity history size
        val maxSizeBytes: Int = MAX_ACTIVITY_HISTORY_SIZE_BYTES

        // Walk the collected events from the end of the list
        val activityHistoryEvents = collectEvents().reversed()

        // Events are walked from the last sorted one, so each category list fills in reverse sort
        // order, and the earliest events are the ones dropped when the size limit stops the walk.
        var currentSizeBytes = 0

        for (historyEvent in activityHistoryEvents) {
            val sizeBytes: Int = SizeUtils.calculateSize(historyEvent)
            // Zero-size events are skipped and never stored.
            if (sizeBytes == 0) {
                continue
            }
            currentSizeBytes += sizeBytes
            // The size is added before the check, so the event that brings the total to 5,242,880
            // or more is not stored and the walk ends; at 5,242,000 bytes, a 1,000-byte event
            // stops it.
            if (currentSizeBytes >= maxSizeBytes) {
                break
            }

            // Register event
            when (historyEvent.activityHistoryEventType) {
                // Each cast relies on the type tag matching the event's class, and a mismatch
                // throws ClassCastException. Events of other types add to the size but are not
                // stored.
                ActivityHistoryEvent.EventType.LOG ->
                    activityHistory.logEvents.add(historyEvent as LogEvent)

                ActivityHistoryEvent.EventType.CONSOLE_LOG ->
                    activityHistory.consoleLogEvents.add(historyEvent as ConsoleLogEvent)

                ActivityHistoryEvent.EventType.NOTIFICATION ->
                    activityHistory.notificationEvents.add(historyEvent as NotificationEventResource)

                ActivityHistoryEvent.EventType.NETWORK_REQUEST ->
                    activityHistory.networkRequests.add(historyEvent as NetworkRequest)

                ActivityHistoryEvent.EventType.SYSTEM ->
                    activityHistory.systemEvents.add(historyEvent as SystemEvent)

                ActivityHistoryEvent.EventType.TOUCH ->
                    activityHistory.touchEvents.add(historyEvent as TouchEvent)

                ActivityHistoryEvent.EventType.VIEW_CONTROLLER_HISTORY ->
                    activityHistory.activityEvents.add(historyEvent as ActivityEvent)

                else -> {}
            }
        }

        return activityHistory
    }

    /**
     * Collects all activity history events from all trackers.
     */
    private fun collectEvents(): MutableList<ActivityHistoryEvent> {
        var activityHistoryEvents = mutableListOf<ActivityHistoryEvent>()
        try {
            // Collect events from all trackers
            activityHistoryEvents.addAll(networkTracker.networkRequests)
            activityHistoryEvents.addAll(systemEventsManager.systemEvents)
            activityHistoryEvents.addAll(activityEventsManager.activityEvents)
            activityHistoryEvents.addAll(logTracker.logEvents)
            activityHistoryEvents.addAll(notificationTracker.notificationEvents)
            activityHistoryEvents.addAll(touchTracker.touchEvents)
            // collectConsoleLogs runs before consoleLogs is read, and both happen only while the
            // flag is enabled.
            if (featureFlagProvider.isConsoleLogsEnabled()) {
                consoleLogsManager.collectConsoleLogs()
                activityHistoryEvents.addAll(consoleLogsManager.consoleLogs)
            }

            // Sort events
            activityHistoryEvents.sort()

            // Apply event limit
            val maxActivityHistoryLinesCount = MAX_ACTIVITY_HISTORY_LINES_COUNT
            // The tail of the sorted list is kept: 1,200 events give startIndex 201, keeping
            // indices 201 to 1199, which is 999 events.
            if (activityHistoryEvents.size > maxActivityHistoryLinesCount) {
                val startIndex = activityHistoryEvents.size - maxActivityHistoryLinesCount
                val limitedEvents = activityHistoryEvents.subList(startIndex, activityHistoryEvents.size)
                activityHistoryEvents = limitedEvents
            }
        } catch (e: Exception) {
            // On failure, the list built so far is returned, possibly unsorted or over the cap,
            // and the error is only logged at debug level.
            Logger.logDebug("Failed to create activity history list.", e)
        }

        return activityHistoryEvents
    }
}
