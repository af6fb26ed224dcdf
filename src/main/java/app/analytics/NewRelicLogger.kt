/*
 * Records each analytics event in New Relic as a custom event by merging the base class's stored
 * properties with the event's own, adding session timing, and dropping empty or "platform"
 * entries. The SDK is started once at construction, and user properties go both to New Relic
 * attributes and to the InMemoryPropertiesLogger base.
 */
package app.analytics

import analytics.events.AnalyticsEvent
import analytics.events.InMemoryPropertiesLogger
import kotlinx.datetime.Clock
import nativesdk.NewRelicNativeSdk
import kotlinx.coroutines.CoroutineDispatcher

class NewRelicLogger(
  coroutineDispatcher: CoroutineDispatcher,
  private val newRelicNativeSdk: NewRelicNativeSdk,
) : InMemoryPropertiesLogger(coroutineDispatcher) {
  /**
   * Captured once per logger instance; every elapsed time is measured from this point.
   */
  private val startTimeMillis = Clock.System.now().toEpochMilliseconds()

  init {
    newRelicNativeSdk.start()
  }

  private fun withTimingProperties(map: Map<String, String>): Map<String, String> {
    val currentTimeMillis = Clock.System.now().toEpochMilliseconds()
    // Example: started at 1,000 ms and logged at 4,500 ms gives SessionElapsedTimeMS "3500" and
    // ClientTimestamp "4500"; these keys override any input keys of the same name.
    val elapsedTime = currentTimeMillis - startTimeMillis
    return map + mapOf(
      "SessionElapsedTimeMS" to elapsedTime.toString(),
      "ClientTimestamp" to currentTimeMillis.toString(),
    )
  }

  private fun filterEventProperties(map: Map<String, String>, message: String?): Map<String, String> {
    val messageData = if (message != null) mapOf("msg" to message) else emptyMap()
    val updatedData = (map + messageData).filterValues {
      it.isNotEmpty()
    }
    // The key match is case-insensitive, so "Platform" and "PLATFORM" are removed too.
    return updatedData.filterKeys { it.lowercase() != "platform" }
  }

  override fun logEvent(event: AnalyticsEvent) {
    val logProperties = withTimingProperties(
      (getProperties() + event.parameters).filterKeys { it.isNotEmpty() }
        .filterValues { it.isNotEmpty() },
    )

    newRelicNativeSdk.recordCustomEvent(
      event.type.stringValue,
      event.name,
      filterEventProperties(logProperties, null),
    )
  }

  override fun startSpan(
    event: String,
    identifier: String,
    properties: Map<String, String>,
  ) {
  }

  override fun endSpan(
    event: String,
    identifier: String,
    properties: Map<String, String>,
  ) {
  }

  override fun setUserProperty(key: String, value: String, shouldIncludeInAllEvents: Boolean) {
    newRelicNativeSdk.setAttribute(key, value)
    super.setUserProperty(key, value, shouldIncludeInAllEvents)
  }

  override fun breadcrumb(breadcrumb: String) {
  }
}
