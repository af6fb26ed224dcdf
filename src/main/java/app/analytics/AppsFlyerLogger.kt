/*
 * Sends each analytics event's name and parameters to the AppsFlyer SDK; user properties reach
 * only the InMemoryPropertiesLogger base, while spans, the user id and breadcrumbs do nothing.
 */
package app.analytics

import analytics.events.AnalyticsEvent
import analytics.events.InMemoryPropertiesLogger
import nativesdk.AppsFlyerNativeSdk
import kotlinx.coroutines.CoroutineDispatcher

class AppsFlyerLogger(
  coroutineDispatcher: CoroutineDispatcher,
  private val appsFlyerNativeSdk: AppsFlyerNativeSdk,
) : InMemoryPropertiesLogger(coroutineDispatcher) {

  override fun logEvent(event: AnalyticsEvent) {
    appsFlyerNativeSdk.logEvent(event.name, event.parameters)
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
    // Only the base class sees the property; nothing is pushed to AppsFlyer here, and
    // shouldIncludeInAllEvents is passed through unchanged.
    super.setUserProperty(key, value, shouldIncludeInAllEvents)
  }

  override fun setUserId(userId: String) {
  }

  override fun breadcrumb(breadcrumb: String) {
  }
}
