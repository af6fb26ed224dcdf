/*
 * Forwards analytics events, the user id and the full property map to the Amplitude SDK, building
 * on InMemoryPropertiesLogger; spans and breadcrumbs are accepted and dropped.
 */
package app.analytics

import analytics.events.AnalyticsEvent
import analytics.events.InMemoryPropertiesLogger
import nativesdk.AmplitudeNativeSdk
import kotlinx.coroutines.CoroutineDispatcher

class AmplitudeLogger(
  coroutineDispatcher: CoroutineDispatcher,
  private val amplitudeNativeSdk: AmplitudeNativeSdk,
) : InMemoryPropertiesLogger(coroutineDispatcher) {

  override fun logEvent(event: AnalyticsEvent) {
    amplitudeNativeSdk.logEvent(event.name, event.parameters)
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
    // Runs before the SDK call so getProperties() below is read after the base class has handled
    // this key; Amplitude receives the whole map, not just the one pair.
    super.setUserProperty(key, value, shouldIncludeInAllEvents)
    amplitudeNativeSdk.setUserProperties(getProperties())
  }

  override fun setUserId(userId: String) {
    amplitudeNativeSdk.setUserId(userId)
  }

  override fun breadcrumb(breadcrumb: String) {
  }
}
