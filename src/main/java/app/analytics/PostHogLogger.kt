/*
 * Sends events and user data to the PostHog client, starting it once at construction. Each event
 * carries stored properties merged with its parameters, and each property change resends the whole
 * stored map.
 */
package app.analytics

import analytics.events.AnalyticsEvent
import analytics.events.InMemoryPropertiesLogger
import nativesdk.Client
import kotlinx.coroutines.CoroutineDispatcher

class PostHogLogger(
  coroutineDispatcher: CoroutineDispatcher,
  private val postHogNativeSdk: Client,
) : InMemoryPropertiesLogger(coroutineDispatcher) {

  init {
    postHogNativeSdk.start()
  }

  override fun logEvent(event: AnalyticsEvent) {
    // Event parameters win over stored properties on a shared key; entries with an empty key or
    // value are then dropped, e.g. {"a" to "", "b" to "1"} leaves only b.
    val logProperties = (getProperties() + event.parameters)
      .filterKeys { it.isNotEmpty() }
      .filterValues { it.isNotEmpty() }
    postHogNativeSdk.logEvent(event.name, logProperties)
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
    super.setUserProperty(key, value, shouldIncludeInAllEvents)
    postHogNativeSdk.setUserProperties(getProperties())
  }

  override fun setUserId(userId: String) {
    postHogNativeSdk.setUserId(userId)
  }

  override fun breadcrumb(breadcrumb: String) {
  }
}
