package com.caltano.platform.framework.log

import analytics.events.AnalyticsEvent

/**
 * One analytics or logging backend of the platform's logger (Kotlin form of TelemetryLogger.java, under the names
 * [DefaultSwiftlyLogger] calls and its implementers declare).
 */
interface TelemetryLogger {
    fun logEvent(event: AnalyticsEvent)

    fun breadcrumb(breadcrumb: String)

    fun startSpan(event: String, identifier: String, properties: Map<String, String>) {}

    fun endSpan(event: String, identifier: String, properties: Map<String, String>) {}

    fun setUserId(userId: String)

    /** A user property; [shouldIncludeInAllEvents] also adds it to every later event. */
    fun setUserProperty(key: String, value: String, shouldIncludeInAllEvents: Boolean)
}
