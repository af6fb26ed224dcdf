/*
 * Assembles a ViewModelDependencies for tests. Its ConfigProvider proxy answers only
 * getLoyaltyConfig and getDeeplinkConfig with the given values and throws
 * UnsupportedOperationException for any other method. It also has a Logger that ignores every
 * call, default formatters, strings from the Robolectric application, and a ViewModelProvider over
 * a new, empty Koin instance. It needs a Robolectric environment, since it reads
 * RuntimeEnvironment.getApplication().
 */
package app.events

import analytics.events.AnalyticsEvent
import analytics.events.DefaultScreenTracker
import analytics.events.Logger
import app.config.ConfigProvider
import app.config.DeeplinkConfiguration
import app.config.LoyaltyConfiguration
import app.resources.AndroidResourceProvider
import app.util2.Formatters
import java.lang.reflect.Proxy
import org.koin.core.Koin
import org.robolectric.RuntimeEnvironment

/** The view models' shared services for a test: the app's strings, a quiet logger, the loyalty configuration given. */
fun testViewModelDependencies(loyalty: LoyaltyConfiguration = LoyaltyConfiguration(), deeplinks: DeeplinkConfiguration = DeeplinkConfiguration.default) = ViewModelDependencies(
    appConfigurationProvider = Proxy.newProxyInstance(ConfigProvider::class.java.classLoader, arrayOf(ConfigProvider::class.java)) { _, m, _ ->
        when (m.name) { "getLoyaltyConfig" -> loyalty; "getDeeplinkConfig" -> deeplinks; else -> throw UnsupportedOperationException(m.name) }
    } as ConfigProvider,
    logger = object : Logger {
        // Each Logger method returns Unit and does nothing, so breadcrumbs, spans, events, the
        // user id and user properties are all dropped.
        override fun breadcrumb(breadcrumb: String) = Unit
        override fun startSpan(event: String, identifier: String, properties: Map<String, String>) = Unit
        override fun endSpan(event: String, identifier: String, properties: Map<String, String>) = Unit
        override fun logEvent(event: AnalyticsEvent) = Unit
        override fun setUserId(userId: String) = Unit
        override fun setUserProperty(key: String, value: String, shouldIncludeInAllEvents: Boolean) = Unit
    },
    formatters = Formatters.defaults,
    stringProvider = AndroidResourceProvider(RuntimeEnvironment.getApplication()),
    viewModelProvider = ViewModelProvider(Koin()),
    screenNavigationTracker = DefaultScreenTracker(),
)
