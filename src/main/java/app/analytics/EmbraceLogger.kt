/*
 * Maps each TelemetryLogger call one-to-one onto the Embrace SDK: events become info logs, spans
 * become start and end events carrying the event name and identifier, and the user id, properties
 * and breadcrumbs pass straight through. No state is kept here.
 */
package app.analytics

import analytics.events.AnalyticsEvent
import com.caltano.platform.framework.log.TelemetryLogger
import nativesdk.EmbraceNativeSdk

class EmbraceLogger(private val embraceNativeSdk: EmbraceNativeSdk) : TelemetryLogger {
    override fun logEvent(event: AnalyticsEvent) {
        embraceNativeSdk.logInfo(event.name, event.parameters)
    }

    override fun startSpan(
        event: String,
        identifier: String,
        properties: Map<String, String>,
    ) {
        embraceNativeSdk.startEvent(event, identifier, properties)
    }

    override fun endSpan(
        event: String,
        identifier: String,
        properties: Map<String, String>,
    ) {
        embraceNativeSdk.endEvent(event, identifier, properties)
    }

    override fun setUserProperty(key: String, value: String, shouldIncludeInAllEvents: Boolean) {
        // shouldIncludeInAllEvents is ignored; every property goes to the session with the third
        // argument fixed to false.
        embraceNativeSdk.addSessionProperty(key, value, false)
    }

    override fun setUserId(userId: String) {
        embraceNativeSdk.setUserIdentifier(userId)
    }

    override fun breadcrumb(breadcrumb: String) {
        embraceNativeSdk.logBreadcrumb(breadcrumb)
    }
}
