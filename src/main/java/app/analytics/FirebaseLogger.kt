/*
 * Routes analytics events to the native SDK given as Factory: screen-view events are sent as
 * screen views, and every other event as a named event with its parameters. The user id and
 * properties are forwarded directly, spans and breadcrumbs are ignored, and no state is held.
 */
package app.analytics

import analytics.events.AnalyticsEvent
import analytics.events.ScreenViewEvent
import com.caltano.platform.framework.log.ScreenName
import com.caltano.platform.framework.log.TelemetryLogger
import nativesdk.Factory

class FirebaseLogger(
    private val firebaseAnalyticsNativeSdk: Factory,
) : TelemetryLogger {

    override fun logEvent(event: AnalyticsEvent) {
        when (event) {
            is ScreenViewEvent -> {
                // A screen view without a "ScreenName" parameter falls back to the string form of
                // ScreenName.Unknown, and the same value is passed as both arguments.
                val screenName = event.parameters["ScreenName"] ?: ScreenName.Unknown.toString()
                firebaseAnalyticsNativeSdk.logScreenView(screenName, screenName)
            }

            else -> firebaseAnalyticsNativeSdk.logEvent(event.name, event.parameters)
        }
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
        firebaseAnalyticsNativeSdk.setUserProperty(key, value)
    }

    override fun setUserId(userId: String) {
        firebaseAnalyticsNativeSdk.setUserIdentifier(userId)
    }

    override fun breadcrumb(breadcrumb: String) {
    }
}
