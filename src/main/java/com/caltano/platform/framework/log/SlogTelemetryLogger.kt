/*
 * Writes analytics events, breadcrumbs and timing spans to the Logging logger, and measures span
 * durations. startSpan stores a start time under an "event:identifier" key in a shared map.
 * endSpan looks up that key, logs the elapsed milliseconds or "duration not found", then drops the
 * entry. User id and user properties are ignored.
 */
package com.caltano.platform.framework.log

import analytics.events.AnalyticsEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import app.util2.Logging

/**
 * Implementation of [TelemetryLogger] that writes to the [Logging] logger.
 */
class SlogTelemetryLogger(private val dispatcher: CoroutineDispatcher) : TelemetryLogger {
    /**
     * The SupervisorJob keeps one failed coroutine from cancelling the scope, so later span
     * updates still run.
     */
    private val scope = CoroutineScope(dispatcher + SupervisorJob())
    private val spans = mutableMapOf<String, Instant>()

    override fun logEvent(event: AnalyticsEvent) {
        Logging.logger.i { "Logging Analytics $event" }
    }

    override fun breadcrumb(breadcrumb: String) {
        Logging.logger.i { "BC: $breadcrumb" }
    }

    override fun startSpan(
        event: String,
        identifier: String,
        properties: Map<String, String>,
    ) {
        Logging.logger.i(tag = "Timing") { "Starting span $event $identifier $properties" }
        // The time is read before launching, so any delay in dispatching the coroutine is not
        // counted in the span.
        val start = Clock.System.now()
        @Suppress("OPT_IN_USAGE")
        scope.launch {
            // Thread safety issues in here
            spans["$event:$identifier"] = start
        }
    }

    override fun endSpan(event: String, identifier: String, properties: Map<String, String>) {
        Logging.logger.i(tag = "Timing") { "Ending span $event $identifier $properties" }
        val end = Clock.System.now()
        @Suppress("OPT_IN_USAGE")
        scope.launch {
            // Thread safety issues in here
            val key = "$event:$identifier"
            val start = spans[key]
            if (start != null) {
                // For example, a start of 1000 ms and an end of 1250 ms log 250 ms.
                val duration = end.toEpochMilliseconds() - start.toEpochMilliseconds()
                Logging.logger.i(tag = "Timing") { "Calculated span $event $identifier $properties: $duration ms" }
            } else {
                Logging.logger.i(tag = "Timing") { "Calculated span $event $identifier $properties: duration not found" }
            }
            // Once removed, a second endSpan for the same key reports "duration not found". A
            // repeated startSpan overwrites the earlier start.
            spans.remove(key)
        }
    }

    override fun setUserId(userId: String) {
        // No-op
    }

    override fun setUserProperty(key: String, value: String, shouldIncludeInAllEvents: Boolean) {
        // No-op
    }
}
