/*
 * Six abstract calls form the whole contract an implementation must provide: breadcrumbs, span
 * start and end, events, user id and user properties. Every other member is a default that
 * forwards its arguments unchanged to one of them, so an alias behaves exactly like its target
 * unless an implementation overrides it.
 */
package analytics.events

/**
 * The platform's analytics and diagnostics logger: events, spans, breadcrumbs and user properties.
 */
interface Logger {
    fun breadcrumb(breadcrumb: String)
    fun startSpan(event: String, identifier: String, properties: Map<String, String>)
    fun endSpan(event: String, identifier: String, properties: Map<String, String>)
    fun logEvent(event: AnalyticsEvent)
    fun setUserId(userId: String)
    fun setUserProperty(key: String, value: String, shouldIncludeInAllEvents: Boolean)

    // The same calls under the names callers use.
    fun log(message: String) = breadcrumb(message)
    /**
     * With a single argument, an AnalyticsEvent logs an event while a String only leaves a
     * breadcrumb.
     */
    fun log(event: AnalyticsEvent) = logEvent(event)
    /**
     * The three-argument log sets a user property; it logs no event.
     */
    fun log(tag: String, message: String, shouldIncludeInAllEvents: Boolean) = setUserProperty(tag, message, shouldIncludeInAllEvents)
    fun logProperty(key: String, value: String, shouldIncludeInAllEvents: Boolean) = setUserProperty(key, value, shouldIncludeInAllEvents)
    fun logKeyValue(key: String, value: String, shouldIncludeInAllEvents: Boolean) = setUserProperty(key, value, shouldIncludeInAllEvents)
    fun setProperty(key: String, value: String, shouldIncludeInAllEvents: Boolean) = setUserProperty(key, value, shouldIncludeInAllEvents)
    /**
     * The request and response, tracking and network names map to the same span start and end
     * calls.
     */
    fun logRequest(event: String, identifier: String, properties: Map<String, String>) = startSpan(event, identifier, properties)
    fun logResults(event: String, identifier: String, properties: Map<String, String>) = endSpan(event, identifier, properties)
    fun logLifecycle(message: String) = breadcrumb(message)
    fun startTracking(event: String, identifier: String, properties: Map<String, String>) = startSpan(event, identifier, properties)
    fun finishTracking(event: String, identifier: String, properties: Map<String, String>) = endSpan(event, identifier, properties)
    fun logNetworkRequest(event: String, identifier: String, properties: Map<String, String>) = startSpan(event, identifier, properties)
    fun logNetworkResponse(event: String, identifier: String, properties: Map<String, String>) = endSpan(event, identifier, properties)
}
