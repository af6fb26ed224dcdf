package analytics

import analytics.events.AnalyticsEvent
import analytics.events.Logger

/**
 * The host's analytics events (`ReactNativeSdk.logEvent`) logged through the SDK's logger: the event type is the event's
 * name, each parameter its text; a parameter without a value is left out.
 */
class AnalyticsLogger(private val logger: Logger) {
    fun log(eventType: String, parameters: Map<String, Any?>) {
        logger.logEvent(HostEvent(eventType, parameters.mapNotNull { (key, value) -> value?.let { key to it.toString() } }.toMap()))
    }

    private class HostEvent(name: String, parameters: Map<String, String>) : AnalyticsEvent(name, parameters)
}
