package app.analytics

import analytics.events.AnalyticsEvent
import analytics.events.InMemoryPropertiesLogger
import nativesdk.AppsFlyerNativeSdk
import platform.config.CoroutineDispatcher

class AppsFlyerLogger(
  coroutineDispatcher: CoroutineDispatcher,
  private val appsFlyerNativeSdk: AppsFlyerNativeSdk,
) : InMemoryPropertiesLogger(coroutineDispatcher) {

  override fun logEvent(event: AnalyticsEvent) {
    // Only the event's own parameters are sent; properties kept by the base class are not merged
    // in.
    appsFlyerNativeSdk.logEvent(event.name, event.parameters)
  }

  override fun startEvent(
    event: String,
    identifier: String,
    properties: Map<String, String>,
  ) {
  }

  override fun endEvent(
    event: String,
    identifier: String,
    properties: Map<String, String>,
  ) {
  }

  override fun setProperty(key: String, value: String, session: Boolean) {
    // Stores the value in the base class only; nothing is forwarded to the SDK.
    super.setProperty(key, value, session)
  }

  override fun setUserId(userId: String) {
  }

  override fun logBreadcrumb(breadcrumb: String) {
  }
}
