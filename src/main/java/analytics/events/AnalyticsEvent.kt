package analytics.events

import com.caltano.platform.framework.log.AnalyticsEventType

/**
 * Base analytics event model
 *
 * @property name event name
 * @property parameters event specific parameters
 * @property type event type, `Telemetry` unless given
 */
abstract class AnalyticsEvent(
    val name: String,
    val parameters: Map<String, String>,
    val type: AnalyticsEventType = AnalyticsEventType.Telemetry
)
