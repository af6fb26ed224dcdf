/*
 * Fans out each logging call to every TelemetryLogger in the given list, running the work in a
 * coroutine launched on a private scope so callers return at once. logEvent also adds the session
 * id, session elapsed time and current and previous screen names to each event before forwarding
 * it. Each call launches its own coroutine, so nothing here keeps calls in order unless the
 * dispatcher runs them one at a time.
 */
package com.caltano.platform.framework.log

import analytics.events.AnalyticsEvent
import analytics.events.Logger
import analytics.events.ScreenNavigationTracker
import analytics.events.SessionContextInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import datasource.ItemSource

class DefaultSwiftlyLogger(private val coroutineDispatcher: CoroutineDispatcher, private val telemetryLoggers: List<TelemetryLogger>, private val sessionContextInteractor: SessionContextInteractor, private val screenNavigationTracker: ScreenNavigationTracker) : Logger, ItemSource {
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the scope, so later calls still
     * launch.
     */
    private val scope = CoroutineScope(coroutineDispatcher + SupervisorJob())

    override fun breadcrumb(breadcrumb: String) {
        scope.launch {
            // Loggers run in list order inside one coroutine; an exception from one skips the rest
            // for this call.
            telemetryLoggers.forEach { loggers ->
                loggers.breadcrumb(breadcrumb)
            }
        }
    }

    override fun endSpan(event: String, identifier: String, properties: Map<String, String>) {
        scope.launch {
            telemetryLoggers.forEach { loggers ->
                loggers.endSpan(event, identifier, properties)
            }
        }
    }

    override fun logEvent(event: AnalyticsEvent) {
        scope.launch {
            val screen = screenNavigationTracker.currentScreen()
            val screenString = (screen ?: ScreenName.Unknown).toString()
            val previousScreenString = (screenNavigationTracker.previousScreen() ?: ScreenName.Unknown).toString()
            val sessionContext = sessionContextInteractor.sessionContext()
            val propertiesToAdd = mapOf(
                "SessionContextId" to sessionContext.sessionId,
                "SessionElapsedTimeMS" to sessionContext.msSinceSessionStart.toString(),
                "ScreenName" to screenString,
                "PreviousScreenName" to previousScreenString,
            )

            // Map plus lets the added context win: an event already carrying ScreenName "A" is
            // forwarded with the tracked current screen instead.
            val eventWithContext = EventCopy(event.name, event.parameters + propertiesToAdd, event.type)

            telemetryLoggers.forEach { logger ->
                logger.logEvent(eventWithContext)
            }
        }
    }

    override fun setUserId(userId: String) {
        scope.launch {
            // This launches its own coroutine, so the property and setUserId may reach the loggers
            // in either order.
            setUserProperty("SwiftlyUserId", userId, true)
            telemetryLoggers.forEach { logger ->
                logger.setUserId(userId)
            }
        }
    }

    override fun setUserProperty(key: String, value: String, shouldIncludeInAllEvents: Boolean) {
        // Empty keys are dropped here, before any coroutine is launched.
        if (key.isEmpty()) {
            return
        }
        scope.launch {
            telemetryLoggers.forEach { logger ->
                logger.setUserProperty(key, value, shouldIncludeInAllEvents)
            }
        }
    }

    override fun startSpan(event: String, identifier: String, properties: Map<String, String>) {
        scope.launch {
            telemetryLoggers.forEach { logger ->
                logger.startSpan(event, identifier, properties)
            }
        }
    }

    // Copy of an event with the session and screen context added to its attributes.
    private class EventCopy(
        name: String,
        attrs: Map<String, String>,
        type: AnalyticsEventType,
    ) : AnalyticsEvent(name, attrs, type)
}
